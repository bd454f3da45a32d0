/*
 * Defines the contract between the screen that completes an evaluation and its presenter. The
 * presenter reads the evaluation id, the shop id and the form values through the View getters. It
 * sends results back through the show and set methods, and reports problems through showError.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity

import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView
import okhttp3.ResponseBody

interface CompleteEvaluateContract {

    interface View : BaseView {
        fun showEvaluateInfo(info: EvaluateInfoRes)

        fun setEvaluateStatuses(body: List<EvaluateStatusesRes>)

        fun showEvaluatePDF(file: ResponseBody, fileName: String?)

        fun checkAuthInfo(body: CheckAuthRes)

        fun showError(message: String)

        fun getEvaluateId(): Int

        fun getShopId(): Int

        /**
         * The nullable getters let form fields go out as null, but the presenter force-unwraps
         * several of them, so those must be non-null whenever a request is built.
         */
        fun getPrice(): Int?

        fun getSalePrice(): Int?

        fun getCommission(): Int?

        fun isAgreed(): Boolean?

        fun getComment(): String?

        fun getStatusId(): Int?

        fun isNeedAgree(): Boolean?
    }

    interface Presenter : BasePresenter<View> {
        fun getEvaluateInfo()
        fun getEvaluateStatuses()
        fun getEvaluatePDF()
        fun setAgreed()
        fun sendEvaluateComplete()
        fun addStock()
        fun checkAuth()
    }
}
