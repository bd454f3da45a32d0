/*
 * Defines the region screen's two roles: the presenter loads regions or cancels that load, and the
 * view receives either the region list or a message to show.
 */
package com.briritia.garledex.mvp.main.region_activity

import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface RegionContract {

    interface View : BaseView {


        fun showRegionList(regionList: List<RegionsModel>)

        fun showMessage(message: String)

    }

    interface Presenter : BasePresenter<RegionContract.View> {

        fun getRegions()

        fun cancelLoadRegionList()
    }
}
