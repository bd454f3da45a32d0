/*
 * Wraps account and main API calls behind IAccountRepository, unwrapping each Retrofit Call with
 * bodyOrError or isSuccessfulOrError. There are two clients for each interface, one built with the
 * context and one long-timeout HD client, and every method uses one of them. checkAuth builds its
 * own HBD client on each call. The two cookie logins skip Retrofit and use a bare OkHttp client so
 * they can read Set-Cookie headers. getUserInfo caches its result and passes it to registered
 * listeners, and getMessages adds each fetched chat page to a local list.
 */
package com.briritia.garledex.data.account

import android.content.Context
import android.content.Intent
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.ChatResponseModel
import com.briritia.garledex.data.account.models.GarledexDealerLoginModel
import com.briritia.garledex.data.account.models.Message
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.data.account.models.RegisterDealerModel
import com.briritia.garledex.data.account.models.SetOnlyActualParam
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.models.PopupsRes
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.data.retrofit.isSuccessfulOrError
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.main.user_type_activity.UserTypeActivity
import me.pelmetia.errors.ErrorCause
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class AccountRepository(val context: Context) : IAccountRepository {


    /**
     * A new HBD client is built on every call instead of reusing a stored one.
     */
    override fun checkAuth(): CheckAuthRes =
            RetrofitUtils.buildHBDRetrofit(MainApi::class.java).checkAuth().bodyOrError()


    /**
     * Spaces are removed from the phone, so "12 34" is posted as "1234". Redirects are turned off,
     * so headers come from the login response itself and not from any page it points to. Each
     * Set-Cookie header of a 2xx response goes into the returned set. Any other status throws
     * ErrorCause with the HTTP status message, and with redirects off, a 301 or 302 is such a
     * status.
     */
    override fun login(phone: String, pass: String): HashSet<String> =
            HashSet<String>().apply {
                OkHttpClient.Builder()
                        .followSslRedirects(false) //Dont redirect when 301/302
                        .followRedirects(false)
                        .build()
                        .newCall(Request.Builder()
                                .url((RetrofitUtils.BASE_URL + "mobileApi/Login").toHttpUrl())
                                .method("POST", FormBody.Builder()
                                        .add("phone", phone.replace(" ", ""))
                                        .add("pass", pass)
                                        .build())
                                .build())
                        .execute()
                        .apply {
                            if (isSuccessful) headers("Set-Cookie").forEach {
                                add(it)
                            }
                            else throw ErrorCause(message)
                        }
            }

    @Throws(IOException::class, JSONException::class)
    override fun loginHD(phone: String, pass: String): HashSet<String> =
            HashSet<String>().apply {
                OkHttpClient.Builder()
                        .followSslRedirects(false) //Dont redirect when 301/302
                        .followRedirects(false)
                        .build()
                        .newCall(Request.Builder()
                                .url(RetrofitUtils.BASE_URL_HBD + "Account/Login")
                                .method("POST", JSONObject().apply {
                                    put("phone", phone)
                                    put("password", pass)
                                }.toString().toRequestBody("application/json".toMediaTypeOrNull()))
                                .build())
                        .execute()
                        .headers("Set-Cookie").forEach {
                            add(it)
                        }
            }

    /**
     * Holds the last value stored by getUserInfo. It is returned by getLastUserInfo and stays null
     * until the first fetch completes.
     */
    var userInfoResponseModel: UserInfoResponseModel? = null

    /**
     * getUserInfo runs these callbacks after each fetch. Adding does not check for duplicates,
     * which is why removal loops.
     */
    private val onRecieveUserInfo = ArrayList<(UserInfoResponseModel) -> Unit>()

    override fun setShowImage(showImage: Boolean): BaseModel {
        return accountApi.setShowImage(showImage).bodyOrError()
    }

    override fun registerDealer(registerDealerBody: RegisterDealerModel): ResponseBody =
            accountApiHD.registerDealer(registerDealerBody).bodyOrError()

    /**
     * The password is trimmed before sending; the phone is not.
     */
    override fun loginInHD(phone: String, pass: String): ResponseBody =
            accountApiHD.loginInGarledexDealer(GarledexDealerLoginModel(phone, pass.trim())).bodyOrError()


    override fun getBlockedCars(): List<BlockedCarsModel> =
            mainHDApi.getBlockedCars().bodyOrError()

    override fun getPopups(): PopupsRes =
            mainHDApi.getPopups().bodyOrError()

    override fun closePopup(id: Int): ResponseBody = mainHDApi.closePopup(id).bodyOrError()

    override fun getQuestion(): QuestionModel =
            mainApi.getQuestion().bodyOrError()


    override fun checkLogin(phone: String, pass: String): BaseModel =
            accountApi.checkLogin(phone, pass).bodyOrError()

    /**
     * Every confirmation sends the fixed extern value RegAndroid.
     */
    override fun commitRegister(phone: String, code: String): BaseModel {
        return accountApi.commitRegister(phone, code, "RegAndroid").bodyOrError()
    }

    override fun commitRestore(phone: String, code: String): BaseModel {
        return accountApi.commitRestore(phone, code).bodyOrError()
    }

    override fun restorePassword(phone: String,
                                 pass1: String,
                                 pass2: String): BaseModel {
        return accountApi.restorePassword(phone, pass1, pass2).bodyOrError()
    }

    /**
     * Property initializers run in declaration order during construction, and the methods run only
     * after the object exists, so declaring these below the methods changes nothing. The HD
     * instance is built without the context.
     */
    private val accountApi = RetrofitUtils.buildRetrofit(AccountApi::class.java, context)
    private val accountApiHD = RetrofitUtils.buildLongHDTimeoutRetrofit(AccountApi::class.java)

    private val mainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, context)

    private val mainHDApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)

    /**
     * Returns the same list that getMessages adds to, not a copy, so callers see later additions.
     */
    override fun getLocalMessages(): ArrayList<Message> = messages

    private val messages = ArrayList<Message>()

    override fun setDiffMode(diffPercent: Boolean) = accountApi.setDiffMode(diffPercent).bodyOrError()

    override fun setDeviceToken(token: String) = accountApi.setDeviceToken(token).isSuccessfulOrError()

    /**
     * Clearing sends the literal text null, because the endpoint takes a non-null String token.
     */
    override fun cleanDeviceToken() = accountApi.setDeviceToken("null").isSuccessfulOrError()


    override fun register(phone: String, pass1: String, pass2: String): BaseModel {
        return accountApi.register(phone, pass1, pass2).bodyOrError()
    }

    override fun setDeviceNotify(enable: Boolean) = accountApi.setDeviceNotify(enable).bodyOrError()

    override fun setSoundEnable(soundEnable: Boolean): BaseModel {
        return accountApi.setSoundEnable(soundEnable).bodyOrError()
    }

    /**
     * Each fetched page is added to messages with no check for duplicates, so asking twice with
     * the same lastId stores those messages twice.
     */
    override fun getMessages(lastId: Int?): ChatResponseModel {
        val responseModel = accountApi.getChat(lastId).bodyOrError()
        messages.addAll(responseModel.messages)
        return responseModel
    }

    override fun logout(): Boolean =
            accountApi.logout().isSuccessfulOrError()

    override fun getUserInfo(): UserInfoResponseModel {
        var userInfo: UserInfoResponseModel? = null
        try {
            // Sends a fixed app version string and the OS name android.
            userInfo = accountApi
                    .getUserInfo("1.46", "android")
                    .bodyOrError()
        } catch (e: Exception) {
            // An exception counts as expired authorization only when its message is exactly this
            // text. In that case both cookie stores are wiped and UserTypeActivity starts with two
            // flags. NEW_TASK is needed when starting from a non-Activity context, and CLEAR_TASK
            // drops the existing back stack. Any other exception is rethrown.
            if (e.message == "HTTP 401 Unauthorized") {
                PreferencesRepository(context).run {
                    clearCookies()
                    clearHDCookies()
                }
                context.startActivity(Intent(context, UserTypeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            } else throw e
        }

        // Listeners run before the cache is updated. An exception from one listener is printed and
        // swallowed, so the remaining listeners and the return still run.
        onRecieveUserInfo.forEach {
            try {
                it.invoke(userInfo!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        this.userInfoResponseModel = userInfo
        return userInfo!!
    }

    override fun addOnRecieveUserInfoListener(listener: (UserInfoResponseModel) -> Unit) {
        this.onRecieveUserInfo += listener
    }

    /**
     * ArrayList.remove drops only the first equal element and returns true if it found one. The
     * loop therefore removes every registration of the same lambda instance, and it ends at once
     * for a listener that was never added.
     */
    override fun removeOnRecieveUserInfoListener(listener: (UserInfoResponseModel) -> Unit) {
        while (onRecieveUserInfo.remove(listener));
    }

    override fun getLastUserInfo(): UserInfoResponseModel? = userInfoResponseModel

    override fun setTimeZone(timeZoneId: Int): BaseModel {
        return accountApi.setTimeZone(timeZoneId).bodyOrError()
    }

    override fun setEmail(email: String): BaseModel {
        return accountApi.setEmail(email).bodyOrError()
    }

    override fun setName(name: String): BaseModel {
        return accountApi.setName(name).bodyOrError()
    }

    override fun setTarif(tarifId: String): BaseModel {
        return accountApi.setTarif(tarifId).bodyOrError()
    }

    override fun buyPremod(premod: Int): BaseModel {
        return accountApi.buyPremod(premod).bodyOrError()
    }

    override fun getTarifs(): List<RateModel> {
        return accountApi.getTariffs().bodyOrError()
    }

    override fun sendMessage(msg: String): BaseModel {
        return accountApi.sendMessage(msg).bodyOrError()
    }

    /**
     * The server sends the time zone difference as a bare Int body.
     */
    override fun getTimeZone() = accountApi.getTimeZone().bodyOrError()

    /**
     * Wraps the flag in SetOnlyActualParam so that it travels as the request body rather than as a
     * query parameter.
     */
    override fun setOnlyActual(value: Boolean) =
            accountApi.setOnlyActual(SetOnlyActualParam(value)).bodyOrError()
}
