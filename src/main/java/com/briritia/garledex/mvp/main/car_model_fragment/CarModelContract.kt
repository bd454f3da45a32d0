/*
 * Defines how the car model screen and its presenter talk. The presenter loads or cancels the
 * model list. The view shows the list or an error message and supplies the mark id.
 */
package com.briritia.garledex.mvp.main.car_model_fragment

import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface CarModelContract {
    interface View : BaseView {
        fun showModelList(modelList: List<CarModel>)
        fun showError(message: String)
        fun getMarkId(): Int
    }

    interface Presenter : BasePresenter<View> {
        fun getModelList()
        fun cancelGetModelList()
    }
}
