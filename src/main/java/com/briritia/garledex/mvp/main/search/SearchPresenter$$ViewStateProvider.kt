package com.briritia.garledex.mvp.main.search

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy finds this by the presenter's name and gives each SearchPresenter a new state object.
 */
class `SearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new state object, so no two presenters share queued view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SearchContract$View$$State`()
    }
}
