/*
 * Pairs the phone-entry view, which exposes the entered phone, a restore flag, navigation and
 * messages, with a presenter whose single action is sendPhone.
 */
package com.briritia.garledex.mvp.auth.signup.enter_phone_fragment

import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface EnterPhoneContract {
    interface View : BaseView {
        fun getPhone(): String
        fun startNextScreen()
        fun showMessage(message: String)
        fun isRestore(): Boolean
    }

    interface Presenter : BasePresenter<View> {
        fun sendPhone()
    }
}
