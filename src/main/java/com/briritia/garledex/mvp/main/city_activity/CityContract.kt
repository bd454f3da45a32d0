/*
 * Defines the calls between the city screen and its presenter: the presenter loads cities, and the
 * view supplies region ids and shows the list or a message.
 */
package com.briritia.garledex.mvp.main.city_activity

import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface CityContract {
    interface Presenter : BasePresenter<View> {
        fun getCities()
    }

    interface View : BaseView {
        fun getRegionId(): List<Int>
        fun showCitiesList(cityList: List<BaseFilter>)
        fun showMessage(message: String)
    }
}
