/*
 * Stores the selected field's id as saveFilterModel.sellerType, or null for a null field.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object SellerTypeCallback : (CustomField?) -> Unit {
    override fun invoke(it: CustomField?) {
        FilterMarketActivity.saveFilterModel.sellerType = it?.id
    }
}
