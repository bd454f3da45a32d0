/*
 * Keeps the length limits for power, price and price-deviation fields and one-element LengthFilter
 * arrays built from them. The setters are private, so nothing outside the companion can change the
 * limits.
 */
package com.briritia.garledex.common

import android.text.InputFilter

class InputLengthHelper {
    companion object {
        var POWER_LENGH_LIMIT = 4
            private set
        var PRICE_LIMIT = 11
            private set
        var PRICE_DEVIATION_LIMIT = 9
            private set

        fun buildFilter(max: Int): Array<InputFilter.LengthFilter> {
            return arrayOf(InputFilter.LengthFilter(max))
        }

        val POWER_FILTER = buildFilter(POWER_LENGH_LIMIT)
        val PRICE_LENGTH_FILTER = buildFilter(PRICE_LIMIT)
        val DEVIATION_LENGTH_FILTER = buildFilter(PRICE_DEVIATION_LIMIT)
    }
}
