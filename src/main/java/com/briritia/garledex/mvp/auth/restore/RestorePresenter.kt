/*
 * Handles the restore button by awaiting the interactor's Deferred inside launchUI and routing the
 * outcome to the view state. A successful server response leads to navigation; any other outcome
 * leads to a message.
 */
package com.briritia.garledex.mvp.auth.restore

import com.briritia.garledex.R
import com.briritia.garledex.di.DaggerUtils
import javax.inject.Inject
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class RestorePresenter : MvpPresenter<RestoreContract.View>() {

    @Inject
    lateinit var interactor: RestoreContract.Interactor

    init {
        DaggerUtils.restoreComponent.inject(this)
    }

    fun onGetButtonClicked(phone: String, firstPass: String, secondPass: String) {
        launchUI{
            interactor.restorePassword(phone, firstPass, secondPass).await().fold(
                success = {data ->
                    when {
                        // A response with success false still arrives as a Result success. In that
                        // case its message is shown, or a fixed string resource when the message
                        // is null.
                        data.success -> viewState.openConfirmCodeActivity()
                        else -> viewState.showMessage(data.message ?: R.string.restore_pass_error)
                    }
                },
                failure = {error ->
                    viewState.showMessage(error)
                }
            )
        }
    }

}
