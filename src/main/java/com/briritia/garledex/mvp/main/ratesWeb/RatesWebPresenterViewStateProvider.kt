/*
 * Supplies Moxy with the RatesWebContract view state that the presenter's viewState commands pass
 * through.
 */
package com.briritia.garledex.mvp.main.ratesWeb

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `RatesWebPresenter$$ViewStateProvider` : ViewStateProvider() {
    open override fun getViewState(): MvpViewState<out MvpView> {
        return `RatesWebContract$View$$State`()
    }
}
