/*
 * Stores the selected field's label, parsed as an integer, as saveFilterModel.radius; the one
 * fixed label compared below stores 0, and a null field stores null.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object RadiusCallback : (CustomField?) -> Unit {
    override fun invoke(it: CustomField?) {
        if (it?.value != "Неважно") {
            FilterMarketActivity.saveFilterModel.radius = it?.value?.toInt()
        } else {
            FilterMarketActivity.saveFilterModel.radius = 0
        }
    }

}
