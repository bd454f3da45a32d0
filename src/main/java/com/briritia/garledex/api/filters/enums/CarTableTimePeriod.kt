/*
 * Lists the time windows for car-table ads, each with a label string resource and a Gson wire
 * value. The companion offers the same position-based label list and lookup.
 */
package com.briritia.garledex.api.filters.enums

import com.briritia.garledex.R
import com.google.gson.annotations.SerializedName

enum class CarTableTimePeriod(val localizedName: Int) : ILocalized {
    @SerializedName("1")
    TODAY(R.string.ads_for_today),

    @SerializedName("2")
    THREE_DAYS(R.string.ads_for_three_days),

    @SerializedName("3")
    WEEK(R.string.ads_for_week),

    @SerializedName("4")
    MONTH(R.string.ads_for_month),

    @SerializedName("0")
    HALF_YEAR(R.string.ads_for_half_year);

    override fun getStringResource() = localizedName

    companion object {
        fun getValuesText(): List<Int> {
            val list = mutableListOf<Int>()
            for (i in 0 until values().toList().size) {
                list.add(values().toList()[i].localizedName)
            }
            return list
        }

        /**
         * Position 4, like any other unlisted value, yields HALF_YEAR, whose wire value is "0"
         * even though it is last in the label list.
         */
        fun getValue(position: Int): CarTableTimePeriod = when (position) {
            0 -> TODAY
            1 -> THREE_DAYS
            2 -> WEEK
            3 -> MONTH
            else -> HALF_YEAR
        }
    }
}
