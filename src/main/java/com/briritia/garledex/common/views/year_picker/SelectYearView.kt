/*
 * Contract for a view that holds a list of allowed years, a current year and a year-selected
 * callback.
 */
package com.briritia.garledex.common.views.year_picker

interface SelectYearView {

    fun setPossibleYears(years: List<Int>)

    fun setYear(year: Int?)

    interface YearSelectedCallback {
        fun onYearSelected(year: Int)
    }

    fun setYearSelectedCallbac(callback: YearSelectedCallback)
}
