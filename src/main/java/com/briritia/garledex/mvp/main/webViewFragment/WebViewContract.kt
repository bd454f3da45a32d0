/*
 * Pairs a presenter that starts an auth check and a user-info request with a view that receives
 * each response body, where the user-info body may be null.
 */
package com.briritia.garledex.mvp.main.webViewFragment

import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface WebViewContract {

    interface Presenter: BasePresenter<View> {
        fun checkAuth()
        fun getUserInfo()
    }

    interface View: BaseView {
        fun checkAuth(body: CheckAuthRes)
        fun userInfo(body: UserInfoResponseModel?)
    }

}
