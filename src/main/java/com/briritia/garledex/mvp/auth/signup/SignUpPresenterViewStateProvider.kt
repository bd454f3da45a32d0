/*
 * Creates a fresh SignUpContract view state each time Moxy asks for one.
 */
package com.briritia.garledex.mvp.auth.signup

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SignUpPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SignUpContract$View$$State`()
}
