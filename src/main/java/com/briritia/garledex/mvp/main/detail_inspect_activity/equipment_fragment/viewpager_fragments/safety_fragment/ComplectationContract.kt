/*
 * Pairs a view that supplies the evaluate id and the selected ids and shows messages with a
 * presenter that saves those ids.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.viewpager_fragments.safety_fragment

import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface ComplectationContract {

    interface View : BaseView {
        val complectationIds: List<Int>
        fun getEvaluateId(): Int

        fun showToast(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun saveComplectations()
    }

}
