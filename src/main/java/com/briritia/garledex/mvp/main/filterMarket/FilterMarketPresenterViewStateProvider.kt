package com.briritia.garledex.mvp.main.filterMarket

import com.briritia.garledex.mvp.main.filterMark.`FilterMarketActivityContract$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy view-state provider that gives FilterMarketPresenter its generated
 * FilterMarketActivityContract.View state.
 */
class `FilterMarketPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Returns a new state object on every call. The state class is imported from the filterMark
     * package.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `FilterMarketActivityContract$View$$State`()
}
