/*
 * Sends the completed registration or restore request to the server. On success it stores the
 * returned cookies, logs in again to get a second cookie set, and opens the main screen. All input
 * is read from the attached view at call time, and server or network errors become toasts on that
 * view.
 */
package com.briritia.garledex.mvp.auth.signup.confirm_pass_fragment

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.account.AccountRepository
import com.briritia.garledex.data.models.GenerationCodeModel
import com.briritia.garledex.data.models.RegistrationModel
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.concurrent.thread

class ConfirmPassPresenter : BasePresenterImpl<ConfirmPassContract.View>(), ConfirmPassContract.Presenter {

    private val mainApi: MainApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)
    private val preferencesRepository: PreferencesRepository = PreferencesRepository(GarledexApp.appContext)
    private val accountRepository = AccountRepository(GarledexApp.appContext)

    override fun completeRegister() {

        // The phone and restore flag are forced non-null with !!, so this must be called while a
        // view is attached.
        mainApi.completeRegister(
            GenerationCodeModel(
                view?.getPhone()!!,
                view?.getPassword(),
                view?.getConfirmPassword(),
                view?.getCode(),
                view?.isRestore()!!
            )
        ).enqueue(object : Callback<RegistrationModel> {
            override fun onResponse(
                call: Call<RegistrationModel>,
                response: Response<RegistrationModel>
            ) {
                if (response.isSuccessful) {
                    // Collects every Set-Cookie header, matching header names case-insensitively;
                    // the set collapses identical values.
                    val cookies = HashSet<String>()
                    for (header in response.headers()) {
                        if (header.first.equals("Set-Cookie", ignoreCase = true)) {
                            cookies.add(header.second)
                        }
                    }
                    preferencesRepository.writeHDCookies(cookies)

                    // Login runs on a separate thread because accountRepository.login returns its
                    // cookies directly. openMainActivity is called without waiting for it.
                    thread {
                        val cookiesSet = accountRepository.login(
                            view?.getPhone()!!,
                            view?.getPassword()!!
                        )
                        preferencesRepository.writeCookies(cookiesSet)
                    }
                    view?.openMainActivity()
                } else {
                    // A non-successful response shows the message that Utils extracts from the
                    // error body.
                    view?.showMessage(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<RegistrationModel>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }
        })
    }
}
