/*
 * Parses each "id|name" string into a CustomField, trimming both parts and passing the name first,
 * then the numeric id.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.mvp.main.filterMarket.CustomField

class FilterUtils {
    companion object {
        // Each entry has the form "id|name"
        fun convertToCustomField(list: List<String>): List<CustomField> {
            return ArrayList(list.map {
                val split = it.split("|").map { it.trim() }
                // An entry without "|" throws IndexOutOfBoundsException; a non-numeric id throws
                // NumberFormatException.
                CustomField(split[1], split[0].toInt())
            })
        }
    }
}
