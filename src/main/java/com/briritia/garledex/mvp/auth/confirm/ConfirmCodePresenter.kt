/*
 * Sends the phone and code through a Retrofit AccountApi built inside the presenter, choosing the
 * endpoint by the restore flag, and handles the asynchronous reply. On success it tells the view
 * to open the main screen and stores the Set-Cookie value through the preferences repository.
 * Otherwise it shows the server message or a fallback string. Dagger fills the injected fields
 * during construction.
 */
package com.briritia.garledex.mvp.auth.confirm

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.AccountApi
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.di.DaggerUtils
import javax.inject.Inject
import me.pelmetia.errors.showMessage
import moxy.InjectViewState
import moxy.MvpPresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@InjectViewState
class ConfirmCodePresenter : MvpPresenter<ConfirmCodeContract.View>(),
    ConfirmCodeContract.Presenter {

    @Inject
    lateinit var interactor: ConfirmCodeContract.Interactor
    @Inject
    lateinit var preferencesRepository: IPreferencesRepository

    private val accountApi = RetrofitUtils.buildRetrofit(
        AccountApi::class.java, GarledexApp.appContext
    )

    /**
     * Holds the latest request; each click replaces it with a new call.
     */
    private lateinit var callRegister: Call<BaseModel>

    init {
        DaggerUtils.confirmCodeComponent.inject(this)
    }

    override fun onConfirmButtonClicked(phone: String, code: String, isRestore: Boolean) {
        callRegister = if (isRestore) {
            accountApi.commitRestore(phone, code)
        } else {
            // Registration sends the fixed value "RegAndroid" as its third argument.
            accountApi.commitRegister(phone, code, "RegAndroid")
        }

        callRegister.enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                if (response.isSuccessful && response.body()!!.success) {
                    viewState.openMainActivity()
                    // Only one Set-Cookie header value is read, so this set holds a single entry.
                    val cookies = HashSet<String>()
                    cookies.add(response.headers()["Set-Cookie"]!!)

                    preferencesRepository.writeCookies(cookies)

                    // When that cookie starts with .AspNetCore.Cookies, the same set is also saved
                    // through writeHDCookies.
                    for (cookie: String in cookies) {
                        if (cookie.startsWith(".AspNetCore.Cookies")) {
                            preferencesRepository.writeHDCookies(cookies)
                        }
                    }
                } else {
                    // Both an HTTP error status and a body with success false end up here. With no
                    // body, the confirmation_error string is shown.
                    viewState.showMessage(response.body()?.message ?: R.string.confirmation_error)
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                // Network or conversion failures are turned into a message by
                // Utils.showFailureMessage.
                viewState.showMessage(Utils.showFailureMessage(t))
            }
        })
    }
}
