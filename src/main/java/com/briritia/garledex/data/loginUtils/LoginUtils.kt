/*
 * Implements the session flow by combining the preferences store with the account server calls.
 * Login fetches both cookie sets, saves them and the user info, then registers the saved Firebase
 * token. Logout clears the token on the server and resets stored user info. Token resends and
 * changes reach the server only while user info is stored.
 */
package com.briritia.garledex.data.loginUtils

import com.briritia.garledex.R
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import me.pelmetia.errors.ErrorCause

class LoginUtils(
    var preferencesRepository: IPreferencesRepository,
    var accountRepository: IAccountRepository
) : ILoginUtils {

    init {
        DaggerUtils.appComponent.inject(this)
    }

    override fun resendDeviceToken() {
        val userInfo: UserInfoResponseModel? = preferencesRepository.readUserInfo()
        val firebaseToken = preferencesRepository.getFirebaseToken()

        // Nothing is sent unless a user is stored and a token exists, so this path never clears
        // the server token.
        if (userInfo != null &&
            firebaseToken != null
        ) {
            setFirebaseToken(firebaseToken)
        }

    }

    // Registers the token with the server, or clears it there when the token is null
    fun setFirebaseToken(token: String?): Boolean {
        return token?.let { accountRepository.setDeviceToken(it) } ?: accountRepository.cleanDeviceToken()
    }

    override fun login(phone: String, password: String): Deferred<Result<Boolean, Exception>> = GlobalScope.async {
        Result.of {
            val token = preferencesRepository.getFirebaseToken()

            val cookies = accountRepository.login(phone, password)
            // Both logins run before the check. Only the first cookie list decides success, and
            // the HD cookies are stored even if empty.
            val hdCookies = accountRepository.loginHD(phone, password)

            if (cookies.isEmpty()) {
                return@of false
            }

            preferencesRepository.writeCookies(cookies)
            preferencesRepository.writeHDCookies(hdCookies)

            val userInfo: UserInfoResponseModel? = accountRepository.getUserInfo()
            if (userInfo == null) {
                // The cookies written above are kept when this throws.
                throw ErrorCause(R.string.error_in_authorisation)
            } else {
                preferencesRepository.writeUserInfo(userInfo)
            }

            // Uses the token read before login; a null token clears it on the server instead.
            this@LoginUtils.setFirebaseToken(token)

            return@of true
        }
    }

    override fun logout(): Deferred<Result<Boolean, Exception>> = GlobalScope.async {
        Result.of {
            accountRepository.cleanDeviceToken()

            preferencesRepository.resetUserInfo()

            return@of true
        }
    }

    override fun firebaseTokenChanged(newToken: String?) {
        // Fire-and-forget: the Deferred is not kept, so the caller gets no result or failure.
        GlobalScope.async {
            Result.of<Unit, Exception> {
                val userInfo: UserInfoResponseModel? = preferencesRepository.readUserInfo()
                if (userInfo != null) {
                    this@LoginUtils.setFirebaseToken(newToken)
                }
            }
        }
    }
}
