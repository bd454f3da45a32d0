/*
 * Turns a selected CustomField id into an advert-type string stored on the shared
 * FilterMarketActivity.saveFilterModel.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object AdvertTypeCallback : (CustomField?) -> Unit {
    override fun invoke(it: CustomField?) {
        // Only ids 0 to 6 are mapped, e.g. id 4 stores "month1"; a null field, a null id or any
        // other id leaves advertType unchanged.
        when (it?.id) {
            0 -> FilterMarketActivity.saveFilterModel.advertType = "actual"
            1 -> FilterMarketActivity.saveFilterModel.advertType = "actual_month1"
            2 -> FilterMarketActivity.saveFilterModel.advertType = "actual_months2"
            3 -> FilterMarketActivity.saveFilterModel.advertType = "actual_months3"
            4 -> FilterMarketActivity.saveFilterModel.advertType = "month1"
            5 -> FilterMarketActivity.saveFilterModel.advertType = "months2"
            6 -> FilterMarketActivity.saveFilterModel.advertType = "months3"
        }
    }
}
