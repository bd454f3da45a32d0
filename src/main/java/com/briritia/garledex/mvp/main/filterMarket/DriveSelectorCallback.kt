/*
 * Replaces saveFilterModel.driveIds with the received list of selected ids, storing it even when
 * empty.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object DriveSelectorCallback : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        FilterMarketActivity.saveFilterModel.driveIds = null
        FilterMarketActivity.saveFilterModel.driveIds = it
    }

}
