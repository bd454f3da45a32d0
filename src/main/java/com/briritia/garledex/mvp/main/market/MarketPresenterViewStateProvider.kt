/*
 * Gives Moxy a MarketContract.View state object to use as MarketPresenter's view state.
 */
package com.briritia.garledex.mvp.main.market

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MarketPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `MarketContract$View$$State`()
}
