/*
 * Handles clicks on the sign-up screen. It awaits interactor results inside launchUI and turns
 * each Result into a navigation command or a message on the view state. The Success and Failure
 * cases are handled separately.
 */
package com.briritia.garledex.mvp.auth.signup

import com.briritia.garledex.R
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.extensions.launchBrowser
import com.briritia.garledex.data.account.models.RegisterDealerModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class SignUpPresenter : MvpPresenter<SignUpContract.View>(), SignUpContract.Presenter {

    @Inject
    lateinit var interactor: SignUpContract.Interactor

    /**
     * Injects the interactor at construction, before any click handler can use it.
     */
    init {
        DaggerUtils.signUpComponent.inject(this)
    }

    override fun onRegisterButtonClicked(phone: String, firstPass: String, secondPass: String) {
        launchUI {
            val result = interactor.register(phone, firstPass, secondPass).await()
            when (result) {
                is Result.Success -> {
                    // A call can return normally yet still be refused. The success flag separates
                    // a real registration from a rejected one.
                    if (result.value.success) {
                        viewState.openConfirmActivity()
                    } else {
                        // If the response has no message, the generic confirmation_error string is
                        // shown.
                        showMessage(viewState, result.value.message ?: R.string.confirmation_error)
                    }
                }
                is Result.Failure -> {
                    // Validation errors from the interactor arrive here as well, since they are
                    // returned as Failure.
                    showMessage(viewState, result.error)
                }
            }
        }
    }


    override fun onRegisterDealerClick(registerDealerBody: RegisterDealerModel) {
        launchUI {
            val result = interactor.registerDealer(registerDealerBody).await()
            when (result) {
                is Result.Success -> {
                    // The response body is ignored; any successful response counts as a completed
                    // dealer registration.
                    viewState.showCompleteRegisterDealerActivity()
                }
                is Result.Failure -> {
                    // Unlike register, dealer failures are first turned into a message by
                    // Utils.showFailureMessage.
                    showMessage(viewState, Utils.showFailureMessage(result.error))
                }
            }
        }
    }

    fun onUserAgreementsClicked() {
        // The document path is appended to the API base URL, so it changes with the configured
        // server.
        viewState.launchBrowser(RetrofitUtils.BASE_URL + "Content/Docs/termsofuse.pdf")
    }
}
