/*
 * Contract for the interior damage screen: the view supplies the evaluation id and the current
 * marked interior ids and can show an error, and the presenter offers one call to send those
 * damages.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_interior_fragment

import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface InspectInteriorContract {
    interface View : BaseView {
        fun getEvaluateId(): Int
        fun getInteriorDamagesList(): List<Int>
        fun showError(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun sendInteriorDamages()
    }
}
