/*
 * Replaces saveFilterModel.transmissionIds with the received list of selected ids, storing it even
 * when empty.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object TransmissionSelectorCallback : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        FilterMarketActivity.saveFilterModel.transmissionIds = null
        FilterMarketActivity.saveFilterModel.transmissionIds = it
    }

}
