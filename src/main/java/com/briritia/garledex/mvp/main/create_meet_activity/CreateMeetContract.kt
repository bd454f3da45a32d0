/*
 * Defines the create-meeting screen's two sides: the View exposes the request being built plus
 * three callbacks, while the Presenter loads evaluators and saves the meeting.
 */
package com.briritia.garledex.mvp.main.create_meet_activity

import com.briritia.garledex.data.models.EvaluatersRes
import com.briritia.garledex.data.models.SaveCalendarEventReq
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface CreateMeetContract {

    interface View : BaseView {
        val createMeetReq : SaveCalendarEventReq

        fun showEvaluateList(list: List<EvaluatersRes>)
        fun showError(message: String)
        fun closeScreen()
    }

    interface Presenter: BasePresenter<View> {
        fun getEvaluateList()
        fun createMeet()
    }

}
