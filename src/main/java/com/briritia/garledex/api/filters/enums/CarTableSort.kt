/*
 * Lists the car-table sort orders, each with a string resource for its label and a Gson wire
 * value. The companion turns the orders into a label list and maps a list position back to an
 * order.
 */
package com.briritia.garledex.api.filters.enums

import com.briritia.garledex.R
import com.google.gson.annotations.SerializedName

enum class CarTableSort(val localizedName: Int) : ILocalized {
    @SerializedName("0")
    TIME(R.string.sort_by_time),

    @SerializedName("1")
    CHEAPER(R.string.sort_by_price_chep),

    @SerializedName("2")
    EXPENSIVE(R.string.sort_by_price_expensive),

    @SerializedName("3")
    NEW(R.string.sort_by_time_new),

    @SerializedName("4")
    OLD(R.string.sort_by_time_old),

    @SerializedName("5")
    MILLAGE(R.string.sort_by_millage),

    @SerializedName("8")
    DEVIATION(R.string.sort_by_deviation);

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
         * Positions follow declaration order, so they match the getValuesText indexes, not the
         * wire values. For example, position 6 gives DEVIATION, which is sent as "8", and an
         * unknown position such as 9 falls back to TIME.
         */
        fun getValue(position: Int): CarTableSort = when (position) {
            0 -> TIME
            1 -> CHEAPER
            2 -> EXPENSIVE
            3 -> NEW
            4 -> OLD
            5 -> MILLAGE
            6 -> DEVIATION
            else -> TIME
        }
    }
}
