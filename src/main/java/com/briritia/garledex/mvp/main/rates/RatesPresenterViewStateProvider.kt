/*
 * Gives Moxy a new view state object that holds RatesContract.View commands for RatesPresenter.
 */
package com.briritia.garledex.mvp.main.rates

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `RatesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `RatesContract$View$$State`()

}
