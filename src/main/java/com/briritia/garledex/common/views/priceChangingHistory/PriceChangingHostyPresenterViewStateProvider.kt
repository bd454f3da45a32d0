/*
 * Supplies a new instance of the view state class that relays the presenter's calls to the dialog.
 */
package com.briritia.garledex.common.views.priceChangingHistory

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PriceChangingHostyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PriceChangingHostyPresenter$View$$State`()
}
