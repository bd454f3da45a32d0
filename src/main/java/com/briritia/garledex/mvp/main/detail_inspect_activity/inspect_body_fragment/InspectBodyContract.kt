/*
 * Defines how the body-inspection screen and its presenter work together: the view supplies the
 * evaluate id and shows either the damages or an error message, and the presenter loads the
 * damages.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment

import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface InspectBodyContract {

    interface View : BaseView {
        fun getEvaluateId(): Int
        fun showBodyDamages(body: List<BodyDamagesModel>)
        fun showError(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getBodyDamages()
    }
}
