/*
 * Groups the view and presenter interfaces for the evaluation history screen. The presenter
 * fetches the history and the statuses, and reports back through the view's list, status and error
 * methods.
 */
package com.briritia.garledex.mvp.main.evaluation_fragment

import com.briritia.garledex.data.filters.models.EvaluateModel
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

class EvaluateContract {
    interface View : BaseView {
        /**
         * The presenter reads this as the offset when it requests the next history page.
         */
        val skipCount: Int
        fun showError(message: String)
        fun showEvaluateHistoryList(items: List<EvaluateModel>)
        fun setEvaluateStatuses(body: List<EvaluateStatusesRes>)
    }

    interface Presenter : BasePresenter<View> {
        fun getEvaluateHistoryList()
        fun getEvaluateStatuses()
    }
}
