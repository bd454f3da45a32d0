/*
 * Defines the MVP contract for the inspection screen. The presenter reads evaluateId from the
 * view, runs three network requests, and reports each result to the matching View callback or to
 * showError.
 */
package com.briritia.garledex.mvp.main.inspections_activity

import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface InspectionContract {
    interface View : BaseView {
        /**
         * The presenter reads this value each time it starts an info request or a completion
         * request.
         */
        val evaluateId: Int
        fun showEvaluateInspectionInfo(body: EvaluateInspectionInfoRes)
        fun showError(message: String)
        fun checkAuthInfo(body: CheckAuthRes)
        fun showCompleteScreen()
    }

    interface Presenter : BasePresenter<View> {
        fun getEvaluateInspectionInfo()
        fun checkAuth()
        fun sendCompleteEvaluateProcess()
    }
}
