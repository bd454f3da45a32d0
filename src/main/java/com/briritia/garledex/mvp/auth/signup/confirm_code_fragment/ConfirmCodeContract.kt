/*
 * Defines how the code-confirmation screen and its presenter talk: the view exposes the phone, the
 * typed code and a restore flag and shows results, while the presenter checks the code or resends
 * it.
 */
package com.briritia.garledex.mvp.auth.signup.confirm_code_fragment

import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface ConfirmCodeContract {
    interface View : BaseView {
        val phone: String
        val code: String
        val isRestore: Boolean

        fun showMessage(message: String)
        fun showErrorCode()
        fun showNextScreen()
    }
    interface Presenter : BasePresenter<View> {
        fun checkCodeRegister()
        fun sendPhone()
    }
}
