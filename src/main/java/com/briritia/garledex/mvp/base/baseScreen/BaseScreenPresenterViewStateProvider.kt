/*
 * Moxy view-state provider that hands each presenter a fresh BaseScreenView$$State instance.
 */
package com.briritia.garledex.mvp.base.baseScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BaseScreenPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BaseScreenView$$State`()
    }
}
