/*
 * Drives the signup code-confirmation step. One call asks the server to send a code to the view's
 * phone, and the other submits that phone with the entered code for checking. Both read their
 * inputs from the attached view, run the request in GlobalScope.async wrapped in Result.of, await
 * it inside launchUI, and report back through the view.
 */
package com.briritia.garledex.mvp.auth.signup.confirm_code_fragment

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
import retrofit2.HttpException

class ConfirmCodePresenter : BasePresenterImpl<ConfirmCodeContract.View>(),
    ConfirmCodeContract.Presenter {
    /**
     * Built once per presenter and shared by both requests.
     */
    val mainApi: MainApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)


    override fun checkCodeRegister() {
        launchUI {
            val deferred = GlobalScope.async {
                Result.of<RegistrationModel, Exception> {
                    // The !! calls throw if the view is detached or a field is null, and they do
                    // so inside Result.of.
                    mainApi.checkCodeRegister(
                        GenerationCodeModel(
                            view?.phone!!,
                            null,
                            null,
                            view?.code!!,
                            view?.isRestore!!
                        )
                    ).bodyOrError()
                }
            }
            when (val result = deferred.await()) {
                is Result.Success -> {
                    // A parsed body can still carry success false; then only its message, if
                    // present, is shown and the screen stays.
                    if (result.value.success)
                        view?.showNextScreen()
                    else
                        result.value.message?.let { view?.showMessage(it) }
                }
                is Result.Failure -> {
                    // HTTP errors show the server's error-body message and also call
                    // showErrorCode; any other exception only shows a generic failure message.
                    when (val exception = result.error) {
                        is HttpException -> {
                            view?.showMessage(Utils.getErrorBodyMessage(exception.response()!!))
                            view?.showErrorCode()
                        }
                        else -> {
                            view?.showMessage(Utils.showFailureMessage(exception))
                        }
                    }
                }
            }
        }
    }

    override fun sendPhone() {
        launchUI {
            val deferred = GlobalScope.async {
                Result.of<RegistrationModel, Exception> {
                    // Same body as the check, but with the code slot null.
                    mainApi.getGenerationCodeRegister(
                        GenerationCodeModel(
                            view?.phone!!,
                            null,
                            null,
                            null,
                            view?.isRestore!!
                        )
                    ).bodyOrError()
                }
            }
            when (val result = deferred.await()) {
                is Result.Success -> {
                    // A successful send shows nothing; only a body with success false shows its
                    // message.
                    if (!result.value.success) {
                        result.value.message?.let {
                            view?.showMessage(it)
                        }
                    }
                }
                is Result.Failure -> {
                    // Unlike checkCodeRegister, HTTP errors get no separate handling here.
                    view?.showMessage(Utils.showFailureMessage(result.error))
                }
            }
        }
    }

}
