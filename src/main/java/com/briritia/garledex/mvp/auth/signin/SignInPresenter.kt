/*
 * Drives the sign-in screen. The view calls onSignInButtonClicked or checkCookies, and the
 * presenter queries the injected interactor and answers through viewState.
 */
package com.briritia.garledex.mvp.auth.signin

import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import javax.inject.Inject
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class SignInPresenter : MvpPresenter<SignInContract.View>() {

    @Inject
    lateinit var interactor: SignInContract.Interactor

    init {
        DaggerUtils.signInComponent.inject(this)
    }

    fun onSignInButtonClicked(phone: String, password: String) {
        launchUI {
            // await suspends inside launchUI, and each branch re-enables the form whether the
            // result succeeds or fails.
            val result = interactor.signIn(phone, password).await()
            result.success {
                viewState.openMainActivity()
                viewState.isInputFormEnabled(true)
            }

            result.failure {
                viewState.showMessage(it)
                viewState.isInputFormEnabled(true)
            }
        }
    }

    fun checkCookies() {
        // Stored cookies skip the form and open the main screen; without them nothing is sent to
        // the view.
        if (interactor.checkCookies()) viewState.openMainActivity()
    }

}
