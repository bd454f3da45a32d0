package com.briritia.garledex.mvp.base.baseScreen

import com.github.kittinunf.result.Result

import kotlinx.coroutines.Deferred

import moxy.MvpPresenter

abstract class BaseScreenPresenter<NEW : BaseScreenView> : MvpPresenter<NEW>() {

	open fun onViewCreatedFirstTime() {
	}

	/**
	 * The body is empty, so the deferred result is never awaited and onSuccess is never called.
	 */
	fun <T : Any> loadSomethingAsync(
		response: Deferred<Result<T, Exception>>,
		showProgress: Boolean = true,
		onSuccess: (responseValue: T) -> Unit
	) {
	}

	/**
	 * Returns false here; subclasses return true when they handle refresh.
	 */
	open fun refresh(): Boolean {
		return false
	}
}
