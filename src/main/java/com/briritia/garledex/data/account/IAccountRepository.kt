/*
 * Declares the account operations the app relies on: registration and login, password restore,
 * per-user settings, chat messages, popups, tariffs, user info and device tokens. Every method
 * except the two listener methods returns its result directly rather than through a callback.
 * Listeners receive UserInfoResponseModel values, and getLastUserInfo returns one that may be
 * null.
 */
package com.briritia.garledex.data.account

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.ChatResponseModel
import com.briritia.garledex.data.account.models.Message
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.data.account.models.RegisterDealerModel
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.models.PopupsRes
import okhttp3.ResponseBody
import org.json.JSONException
import java.io.IOException

interface IAccountRepository {

    fun checkAuth(): CheckAuthRes

    fun register(phone: String, pass1: String, pass2: String): BaseModel

    /**
     * Returns OkHttp's raw ResponseBody instead of a parsed model, so reading and closing the body
     * falls to the caller.
     */
    fun registerDealer(registerDealerBody: RegisterDealerModel): ResponseBody

    fun checkLogin(phone: String, pass: String): BaseModel

    fun loginInHD(phone: String, pass: String): ResponseBody

    fun getBlockedCars(): List<BlockedCarsModel>

    fun getPopups(): PopupsRes

    fun closePopup(id: Int): ResponseBody

    fun getQuestion(): QuestionModel

    fun restorePassword(phone: String, pass1: String, pass2: String): BaseModel

    fun commitRegister(phone: String, code: String): BaseModel

    fun commitRestore(phone: String, code: String): BaseModel

    /**
     * The deprecation message points callers to setDeviceNotify, which takes the same Boolean and
     * returns the same BaseModel.
     */
    @Deprecated("User setDeviceNotify")
    fun setSoundEnable(value: Boolean): BaseModel

    fun setShowImage(value: Boolean): BaseModel

    fun setDeviceNotify(value: Boolean): BaseModel

    /**
     * The null default applies to calls made through this interface; overriding implementations
     * inherit it and cannot declare their own.
     */
    fun getMessages(lastId: Int? = null): ChatResponseModel

    fun sendMessage(msg: String): BaseModel

    fun getLocalMessages(): List<Message>

    fun logout(): Boolean

    fun getUserInfo(): UserInfoResponseModel

    fun setTimeZone(timeZoneId: Int): BaseModel

    fun setDiffMode(diffPercent: Boolean): BaseModel

    fun setEmail(email: String): BaseModel

    fun setName(name: String): BaseModel

    fun setTarif(tarifId: String): BaseModel

    fun buyPremod(premod: Int): BaseModel

    fun setOnlyActual(value: Boolean): BaseModel

    fun addOnRecieveUserInfoListener(listener: (UserInfoResponseModel) -> Unit)

    /**
     * Kotlin lambdas compare by identity, so callers must pass the same function instance they
     * added.
     */
    fun removeOnRecieveUserInfoListener(listener: (UserInfoResponseModel) -> Unit)

    fun getLastUserInfo(): UserInfoResponseModel?

    fun getTarifs() : List<RateModel>

    fun getTimeZone(): Int

    fun setDeviceToken(token: String): Boolean

    fun cleanDeviceToken(): Boolean

    fun login(phone: String, pass: String): HashSet<String>

    @Throws(IOException::class, JSONException::class)
    fun loginHD(phone: String, pass: String): HashSet<String>
}
