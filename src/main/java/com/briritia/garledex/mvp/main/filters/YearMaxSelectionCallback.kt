/*
 * Stores the chosen maximum year, including null, in the save model.
 */
package com.briritia.garledex.mvp.main.filters

object YearMaxSelectionCallback : Function1<Int?, Unit> {

    override fun invoke(yearMax: Int?) {
        FiltersActivity.saveFilterModel.yearMax = yearMax
    }
}
