package com.briritia.garledex.mvp.main.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy view-state provider that gives FiltersPresenter its generated FiltersContract.View state.
 */
class `FiltersPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Returns a new state object on every call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `FiltersContract$View$$State`()
}
