/*
 * Defines the contract between the password-confirmation screen and its presenter. The view
 * supplies the phone, both passwords, the code and the restore flag, and the presenter's
 * completeRegister submits them.
 */
package com.briritia.garledex.mvp.auth.signup.confirm_pass_fragment

import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface ConfirmPassContract {
    interface View : BaseView {
        fun openMainActivity()
        fun showMessage(message: String)
        fun getPhone(): String
        fun getPassword(): String
        fun getConfirmPassword(): String
        fun getCode(): String
        fun isRestore(): Boolean
    }

    interface Presenter : BasePresenter<View> {
        fun completeRegister()
    }
}
