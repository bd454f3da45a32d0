/*
 * Defines the two sides of the cities screen: the view supplies region ids and shows the fetched
 * cities or an error, and the presenter loads them.
 */
package com.briritia.garledex.mvp.main.cities_fragment

import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface CitiesContract {
    interface View : BaseView {
        fun getRegionId() : List<Int>
        fun showCitiesList(regionsList: List<BaseFilter>)
        fun showError(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getCities()
    }
}
