/*
 * Moxy finds this class by its name and uses it to build SignInContractViewState for
 * SignInPresenter.
 */
package com.briritia.garledex.mvp.auth.signin

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SignInPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<SignInContract.View> {
        return SignInContractViewState()
    }
}
