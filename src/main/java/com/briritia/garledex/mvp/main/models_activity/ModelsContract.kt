/*
 * Defines how the models screen and its presenter talk: the view supplies the mark id and shows
 * the list or a message, and the presenter loads or cancels it.
 */
package com.briritia.garledex.mvp.main.models_activity

import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface ModelsContract {
    interface View : BaseView{
        fun showModelList(modelList: List<CarModel>)

        fun showMessage(message: String)

        fun getMarkId(): Int
    }

    interface Presenter : BasePresenter<View>{
        fun getModelList()

        fun cancelLoadModelList()
    }
}
