/*
 * Sets saveFilterModel.carState to "used" only for id 0; any other id, including a null field or
 * id, gives "new".
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object CarStateCallback : (CustomField?) -> Unit {
    override fun invoke(it: CustomField?) {
        if (it?.id != 0) {
            FilterMarketActivity.saveFilterModel.carState = "new"
        } else {
            FilterMarketActivity.saveFilterModel.carState = "used"
        }
    }
}
