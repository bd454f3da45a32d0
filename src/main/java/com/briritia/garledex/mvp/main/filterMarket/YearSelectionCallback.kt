/*
 * Stores the selected years in saveFilterModel, then calls the activity presenter's
 * onGenerationChanged.
 */
package com.briritia.garledex.mvp.main.filterMarket

internal class YearSelectionCallback(private val factory: YearSelectionHelperFactory) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        FilterMarketActivity.saveFilterModel.years = null
        // An empty selection leaves years null, not an empty list.
        if (it.isNotEmpty()) {
            FilterMarketActivity.saveFilterModel.years = it
        }
        factory.activity.presenter.onGenerationChanged()
    }
}
