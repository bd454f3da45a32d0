/*
 * Supplies Moxy with a new view-state object for WebViewPresenter.
 */
package com.briritia.garledex.mvp.main.webview

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WebViewPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `WebViewContract$View$$State`()
}
