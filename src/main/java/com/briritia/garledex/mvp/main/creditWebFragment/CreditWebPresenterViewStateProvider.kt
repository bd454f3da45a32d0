/*
 * Moxy view state provider for CreditWebPresenter; every call returns a new view state object.
 */
package com.briritia.garledex.mvp.main.creditWebFragment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreditWebPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CreditWebContract$View$$State`()
}
