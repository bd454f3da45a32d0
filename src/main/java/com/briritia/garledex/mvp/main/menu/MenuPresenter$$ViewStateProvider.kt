package com.briritia.garledex.mvp.main.menu

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state instance used for MenuPresenter.
 */
class `MenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new state object on every call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `MenuContract$View$$State`()
}
