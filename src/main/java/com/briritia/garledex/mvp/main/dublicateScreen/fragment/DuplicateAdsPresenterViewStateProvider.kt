/*
 * Hands Moxy a new command-queueing view state for the duplicate-ads presenter on each request.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DuplicateAdsPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `DuplicateAdsPresenter$View$$State`()
	}
}
