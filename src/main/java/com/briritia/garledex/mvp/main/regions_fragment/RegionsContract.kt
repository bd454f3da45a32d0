/*
 * Defines the MVP pair for the regions screen: the presenter loads regions and answers through
 * showRegionsList or showError on the view.
 */
package com.briritia.garledex.mvp.main.regions_fragment

import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface RegionsContract {
    interface View : BaseView {
        fun showRegionsList(regionsList: List<RegionsModel>)
        fun showError(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getRegions()
    }
}
