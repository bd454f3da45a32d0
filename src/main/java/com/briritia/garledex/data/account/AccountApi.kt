/*
 * Declares the Retrofit endpoints for account actions: registration and its confirmation, login,
 * password restore, user settings, chat, tariffs and device tokens. Each method returns an
 * unexecuted Retrofit Call. The repository builds this interface against more than one client and
 * unwraps the calls with bodyOrError or isSuccessfulOrError. Each annotation decides whether
 * parameters travel as form fields, URL query parameters or a converted request body.
 */
package com.briritia.garledex.data.account

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.ChatResponseModel
import com.briritia.garledex.data.account.models.GarledexDealerLoginModel
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.data.account.models.RegisterDealerModel
import com.briritia.garledex.data.account.models.SetOnlyActualParam
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApi {

    @FormUrlEncoded
    @POST("Account/Register")
    fun register(@Field("phone") phone: String,
                 @Field("pass1") pass1: String,
                 @Field("pass2") pass2: String): Call<BaseModel>

    /**
     * The whole model is written as the request body by the configured converter, and the raw
     * response is returned for the caller to parse.
     */
    @POST("Account/RegistrationClaim")
    fun registerDealer(@Body registerDealerModel: RegisterDealerModel): Call<ResponseBody>

    /**
     * This is a POST whose values all travel as URL query parameters rather than in a body; the
     * repository always passes the same extern value.
     */
    @POST("mobileApi/CommitRegister")
    fun commitRegister(@Query("phone") phone: String,
                       @Query("code") code: String,
                       @Query("extern") garledexExtern: String): Call<BaseModel>

    @FormUrlEncoded
    @POST("mobileApi/CheckLogin")
    fun checkLogin(@Field("phone") phone: String,
                   @Field("pass") pass: String): Call<BaseModel>

    /**
     * This shares the Account/Login path with login below: this variant sends a body model, and
     * that one sends form fields.
     */
    @POST("Account/Login")
    fun loginInGarledexDealer(@Body login: GarledexDealerLoginModel): Call<ResponseBody>

    @FormUrlEncoded
    @POST("Account/Remember")
    fun restorePassword(@Field("phone") phone: String,
                        @Field("pass1") pass1: String,
                        @Field("pass2") pass2: String): Call<BaseModel>

    @POST("Account/CommitRemember")
    fun commitRestore(@Query("phone") phone: String,
                      @Query("code") code: String): Call<BaseModel>

    @POST("Account/SetShowImage")
    fun setShowImage(@Query("value") showImage: Boolean): Call<BaseModel>

    @POST("Account/SetSoundEnable")
    fun setSoundEnable(@Query("value") soundEnable: Boolean): Call<BaseModel>

    @POST("Account/SetDeviceNotify")
    fun setDeviceNotify(@Query("value") enable: Boolean): Call<BaseModel>

    /**
     * The Boolean is sent under the query key diffPercent, so the URL carries diffPercent=true or
     * diffPercent=false.
     */
    @POST("Account/SetDiffMode")
    fun setDiffMode(@Query("diffPercent") diffMode: Boolean): Call<BaseModel>

    /**
     * lastId defaults to null, and Retrofit leaves out a null query parameter, so a call without
     * an id sends no lastId at all.
     */
    @GET("Account/GetChat")
    fun getChat(@Query("lastId") lastId: Int? = null): Call<ChatResponseModel>

    @POST("Account/Logout")
    fun logout(): Call<BaseModel>

    @FormUrlEncoded
    @POST("Account/Login")
    fun login(@Field("phone") phone: String, @Field("pass") pass: String): Call<ResponseBody>

    @GET("mobileApi/GetUserInfo")
    fun getUserInfo(@Query("versionApp") versionApp: String,
                    @Query("oS") os: String): Call<UserInfoResponseModel>

    @POST("Account/SetTimeZoneDiff")
    fun setTimeZone(@Query("timeZoneDiff") timeZoneDiff: Int): Call<BaseModel>

    @GET("Account/GetTimeZoneDiff")
    fun getTimeZone(): Call<Int>

    @POST("Account/SetUserEmail")
    fun setEmail(@Query("email") email: String): Call<BaseModel>

    @POST("Account/SetUserName")
    fun setName(@Query("name") name: String): Call<BaseModel>

    @POST("Account/SetTarif")
    fun setTarif(@Query("tarifId") tarifId: String): Call<BaseModel>

    @POST("Account/BuyPremod")
    fun buyPremod(@Query("premod") premod: Int): Call<BaseModel>

    @GET("Account/GetTarifs")
    fun getTariffs() : Call<List<RateModel>>

    @POST("Account/AddMessage")
    fun sendMessage(@Query("msg") msg: String): Call<BaseModel>

    @POST("Account/SetOnlyActual")
    fun setOnlyActual(@Body value: SetOnlyActualParam): Call<BaseModel>

    /**
     * This GET returns a Call<String>. The repository checks only whether it succeeded, and it
     * clears a token by sending the text null.
     */
    @GET("mobileApi/SetDeviceToken")
    fun setDeviceToken(@Query("token") token: String): Call<String>

    companion object {
        // Path segment shared by the Account endpoints above.
        const val ACCOUNT_PATH = "Account"
    }
}
