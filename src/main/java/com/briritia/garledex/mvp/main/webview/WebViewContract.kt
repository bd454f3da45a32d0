/*
 * Defines the contracts that link the activity, presenter and interactor for redirect resolution.
 */
package com.briritia.garledex.mvp.main.webview

import com.github.kittinunf.result.Result

import kotlinx.coroutines.Deferred

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WebViewContract {

    interface View: MvpView {
        /**
         * With SkipStrategy the command is not kept, so a recreated view does not reopen the page.
         */
        @StateStrategyType(SkipStrategy::class)
        fun openWebPage(redirectUrl: String)
    }

    interface Interactor {
        /**
         * Failures come back inside the Result instead of being thrown.
         */
        fun getRedirectUrl(mainUrl: String): Deferred<Result<String, Exception>>
    }
}
