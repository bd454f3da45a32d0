/*
 * Declares login, logout and device-token calls; login and logout return a deferred Result holding
 * success or an exception.
 */
package com.briritia.garledex.data.loginUtils

import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred

interface ILoginUtils {

    fun resendDeviceToken()
    fun login(phone: String, password: String): Deferred<Result<Boolean, Exception>>
    fun logout(): Deferred<Result<Boolean, Exception>>
    fun firebaseTokenChanged(newToken: String?)
}
