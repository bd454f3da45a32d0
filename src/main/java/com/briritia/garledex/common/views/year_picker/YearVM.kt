/*
 * Holds one year, its display text and whether it is selected.
 */
package com.briritia.garledex.common.views.year_picker

class YearVM(val year: Int) {
    val yearString: String = year.toString()
    var selected: Boolean = false

    override fun toString(): String {
        return yearString
    }
}
