/*
 * Resolves a redirect URL asynchronously through the injected web repository. Dependencies are
 * injected in init, so webRepository is set before any call.
 */
package com.briritia.garledex.mvp.main.webview

import com.briritia.garledex.data.web.IWebRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class WebViewInteractor : WebViewContract.Interactor {

    @Inject
    lateinit var webRepository: IWebRepository

    init {
        DaggerUtils.webComponent.inject(this)
    }

    /**
     * GlobalScope.async runs on the default dispatcher and is not tied to any screen's lifecycle.
     */
    override fun getRedirectUrl(mainUrl: String): Deferred<Result<String, Exception>> = GlobalScope.async {
        // Result.of catches exceptions from the repository, so the caller's await yields a Failure
        // instead of throwing.
        Result.of {
            webRepository.getRedirectUrl(mainUrl)
        }
    }
}
