/*
 * Gives Moxy a new BaseSearchContract view state object for AbstractLoaderSearchPresenter on each
 * request.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AbstractLoaderSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BaseSearchContract$View$$State`()
    }
}
