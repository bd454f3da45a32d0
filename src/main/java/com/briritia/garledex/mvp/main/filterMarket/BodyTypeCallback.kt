/*
 * Stores the selected field's id as saveFilterModel.bodyType, where id -1 becomes null and a null
 * field also gives null.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object BodyTypeCallback : (CustomField?) -> Unit {
    override fun invoke(it: CustomField?) {
        if (it?.id == -1) {
            FilterMarketActivity.saveFilterModel.bodyType = null
        } else {
            FilterMarketActivity.saveFilterModel.bodyType = it?.id
        }
    }
}
