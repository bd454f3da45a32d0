/*
 * Sends the attached view's phone number and restore flag to the registration-code endpoint, then
 * reports the outcome back to that view. The request runs in a GlobalScope coroutine and is
 * awaited inside launchUI.
 */
package com.briritia.garledex.mvp.auth.signup.enter_phone_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.GenerationCodeModel
import com.briritia.garledex.data.models.RegistrationModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.data.retrofit.launchUI
import com.briritia.garledex.mvp.base.BasePresenterImpl
import com.github.kittinunf.result.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class EnterPhonePresenter : BasePresenterImpl<EnterPhoneContract.View>(), EnterPhoneContract.Presenter {

    private val mainApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)

    override fun sendPhone() {
        launchUI {
            val deffered = GlobalScope.async {
                // Both view reads use !!, so this block needs a view attached when it runs.
                // Result.of wraps the call so that an Exception arrives as a Failure.
                Result.of<RegistrationModel, Exception> { mainApi.getGenerationCodeRegister(GenerationCodeModel(view?.getPhone()!!, null, null, null, view?.isRestore()!!) )
                    .bodyOrError() }
            }
            when (val result = deffered.await()) {
                is Result.Success -> {
                    // A reply can parse fine yet report success false. Then its message is shown,
                    // if present, and no navigation happens.
                    if (result.value.success) {
                        view?.startNextScreen()
                    } else {
                        result.value.message?.let { view?.showMessage(it) }
                    }
                }
                is Result.Failure -> {
                    // Errors captured by Result.of are turned into display text by
                    // Utils.showFailureMessage.
                    view?.showMessage(Utils.showFailureMessage(result.error))
                }
            }
        }
    }
}
