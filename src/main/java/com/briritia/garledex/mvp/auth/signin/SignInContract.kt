/*
 * Declares the sign-in screen's two sides: View takes navigation, form-enabling and message
 * commands from the presenter, and Interactor runs the credential and cookie checks that the
 * presenter awaits.
 */
package com.briritia.garledex.mvp.auth.signin

import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import okhttp3.ResponseBody

interface SignInContract {
    interface View : MvpView {
        /**
         * One-execution strategy means a command issued while no view is attached is delivered
         * once to the next view and then dropped.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openMainActivity()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun isInputFormEnabled(isEnabled: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMessage(message: String)
    }

    interface Interactor {

        fun signIn(phone: String, password: String): Deferred<Result<Boolean, Exception>>

        fun signInGarledexDealer(phone: String, password: String): Deferred<Result<ResponseBody, Exception>>

        fun checkCookies(): Boolean

    }
}
