/*
 * Pairs the price statistics view and presenter: the view supplies the car id and shows results or
 * messages, and the presenter exposes a single load call.
 */
package com.briritia.garledex.mvp.main.price_statistics

import com.briritia.garledex.data.filters.models.PriceStatisticsModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

interface PriceStatisticsContract {
    interface View : BaseView {
        /**
         * Read by the presenter as the request argument.
         */
        val carId: Int

        fun showPriceStatistics(priceStatisticsModel: PriceStatisticsModel?)

        fun showToast(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getPriceStatistics()
    }
}
