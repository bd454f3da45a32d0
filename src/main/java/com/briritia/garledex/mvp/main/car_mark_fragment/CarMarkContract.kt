/*
 * Pairs the car mark screen with its presenter: the view asks for marks with getCarMark, can
 * cancel, and receives showCarMark or showError.
 */
package com.briritia.garledex.mvp.main.car_mark_fragment

import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface CarMarkContract {

    interface View : BaseView{
        fun showCarMark(modelList: List<MarksModel>)
        fun showError(message: String)
    }

    interface Presenter: BasePresenter<CarMarkContract.View>{
        fun getCarMark()
        fun cancelGetCarMark()
    }

}
