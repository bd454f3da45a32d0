/*
 * Sign-in interactor whose repositories Dagger injects in the init block, so the fields are set
 * before any method runs. signIn checks the credentials with accountRepository, then runs
 * loginUtils.login and yields true. checkCookies reports a session from the cookies stored in
 * preferencesRepository. signInGarledexDealer runs a separate repository login on GlobalScope and
 * wraps any thrown exception in a Result.
 */
package com.briritia.garledex.mvp.auth.signin

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.loginUtils.ILoginUtils
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.retrofit.asyncRNew
import com.briritia.garledex.data.retrofit.awaitOrCrush
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.pelmetia.errors.ErrorCause
import okhttp3.ResponseBody

class SignInInteractor : SignInContract.Interactor {

    @Inject
    lateinit var accountRepository: IAccountRepository

    @Inject
    lateinit var loginUtils: ILoginUtils

    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    init {
        DaggerUtils.signInComponent.inject(this)
    }

    override fun signIn(phone: String, password: String) = asyncRNew {

        if (Utils.trimPhoneNumber(phone).length != 11) {
            ErrorCause(R.string.wrong_phone_number)
        }
        if (password.length != 6) {
            ErrorCause(R.string.wrong_password)
        }

        // If the response is not successful, the flow stops with the server's message, or a
        // default text when that message is null, before loginUtils.login is tried.
        val model = accountRepository.checkLogin(phone, password)
        if (!model.success) throw ErrorCause(model.message ?: "Authentication error")

        loginUtils.login(phone, password).awaitOrCrush()

        true
    }

    /**
     * Any stored cookie counts as a signed-in session; an empty collection gives false.
     */
    override fun checkCookies()= !preferencesRepository.getCookies().isEmpty()

    /**
     * Result.of turns an exception from loginInHD into a Result failure, so callers see repository
     * errors in the awaited value.
     */
    override fun signInGarledexDealer(phone: String, password: String): Deferred<Result<ResponseBody, Exception>> = GlobalScope.async {
        Result.of {
            accountRepository.loginInHD(phone, password)
        }
    }

}
