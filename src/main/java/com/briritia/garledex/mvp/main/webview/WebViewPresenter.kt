/*
 * Asks the interactor for the redirect URL and routes the outcome to the view state: the page on
 * success, a message on failure.
 */
package com.briritia.garledex.mvp.main.webview

import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result

import javax.inject.Inject

import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class WebViewPresenter : MvpPresenter<WebViewContract.View>() {

    @Inject
    lateinit var interactor: WebViewContract.Interactor

    init {
        DaggerUtils.webComponent.inject(this)
    }

    fun getRedirectUrl(mainUrl: String) {
        launchUI {
            // await suspends until the async lookup completes, and each Result branch is handled
            // explicitly.
            when (val result = interactor.getRedirectUrl(mainUrl).await()) {
                is Result.Success -> viewState.openWebPage(result.value)
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }
}
