/*
 * Stores the chosen minimum year, including null, in the save model.
 */
package com.briritia.garledex.mvp.main.filters

object YearMinSelectionCallback : Function1<Int?, Unit> {

    override fun invoke(yearMin: Int?) {
        FiltersActivity.saveFilterModel.yearMin = yearMin
    }
}
