/*
 * Pairs the equipment screen's view and presenter: the presenter loads all complectations and the
 * selected ones, and the view shows both lists, shows toasts and supplies the evaluation id.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment

import com.briritia.garledex.data.filters.models.ComplectationRes
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface EquipmentContract {
    interface View : BaseView {
        fun showComplectations(complectationRes: List<ComplectationRes>)
        fun showSelectedComplectations(body: List<Int>?)
        fun showToast(message: String)
        /**
         * Presenter requests are expected to read the evaluation id from the view through this
         * method.
         */
        fun getEvaluateId(): Int
    }

    interface Presenter : BasePresenter<View> {
        fun getComplectations()
        fun getSelectedComplectations()
    }
}
