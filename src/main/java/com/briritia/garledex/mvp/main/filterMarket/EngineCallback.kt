/*
 * Stores the selected field's id as saveFilterModel.engine, or null for a null field.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal object EngineCallback : (CustomField?) -> Unit {
    override fun invoke(it: CustomField?) {
        FilterMarketActivity.saveFilterModel.engine = it?.id
    }
}
