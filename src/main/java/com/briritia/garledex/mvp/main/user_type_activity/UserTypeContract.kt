/*
 * Declares the contract for the type picker. The presenter checks stored cookies and the custom
 * background, and the view answers by opening the main screen or restyling itself.
 */
package com.briritia.garledex.mvp.main.user_type_activity

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface UserTypeContract {

    interface View : BaseView {
        fun openMainActivity()

        fun showBackground(it: BaseModel)
    }

    interface Presenter : BasePresenter<View> {
        fun checkCookie()

        fun checkCustomBackground()
    }
}
