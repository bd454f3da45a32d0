/*
 * Lets Moxy create the BaseSearchContract view state, which caches view commands for
 * AbstractSearchListPresenter.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AbstractSearchListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BaseSearchContract$View$$State`()
}
