/*
 * Base presenter plus a shared loader for views that implement BaseScreenView. A load resets the
 * view's screens, may start the progress bar, and awaits a Deferred Result on the UI. On success
 * the value goes to onSuccess. On failure the error goes to showMessage, and when a refresh
 * callback is given it is routed to the no-internet placeholder with a reload action. The progress
 * bar is switched off once the launched job finishes, whatever the outcome.
 */
package com.briritia.garledex.mvp.base.baseScreen

import com.github.kittinunf.result.Result

import kotlinx.coroutines.Deferred

import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI

import moxy.MvpPresenter

abstract class BaseScreenPresenter<NEW : BaseScreenView> : MvpPresenter<NEW>() {

	open fun onViewCreatedFirstTime() {
	}

	/**
	 * Runs the extension below, which awaits the result and calls onSuccess.
	 */
	fun <T : Any> loadSomethingAsync(
		response: Deferred<Result<T, Exception>>,
		showProgress: Boolean = true,
		onSuccess: (responseValue: T) -> Unit
	) {
		// Passing four arguments resolves to the top-level extension, not this three-parameter
		// member, with no refresh callback.
		loadSomethingAsync(response, showProgress, onSuccess, null)
	}

	/**
	 * Defaults to false. Subclasses override it.
	 */
	open fun refresh(): Boolean {
		return false
	}
}

fun <T, VIEW : BaseScreenView> MvpPresenter<VIEW>.loadSomethingAsync(
    response: Deferred<Result<T, Exception>>,
    showProgress: Boolean,
    onSuccess: (T) -> Unit,
    refresh: (() -> Unit)? = null
) {
    val view = this.viewState
    view.resetScreens()
    if (showProgress) view.showProgressBar(true)
    launchUI {
        when (val result = response.await()) {
            is Result.Success -> {
                onSuccess(result.value)
            }
            is Result.Failure -> {
                if (refresh == null) view.showMessage(result.error)
                // with a refresh callback the error goes to the placeholder, which offers a reload
                else view.showMessage(result.error) { message ->
                    view.showNoInternetPlaceholder(true, message) { refresh() }
                }
            }
        }
    }.invokeOnCompletion {
        // Runs on completion, failure or cancellation of the job, so the progress bar is always
        // turned off.
        view.showProgressBar(false)
    }
}
