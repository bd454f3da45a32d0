/*
 * Option whose id satisfies IdProvider and which holds a nullable server value and a display
 * string. toString returns that display string.
 */
package com.briritia.garledex.data.filters.models

import com.briritia.garledex.mvp.main.filterMarket.IdProvider

class MillageModel(override val id: Int?, val serverValue: Int?, val stringValue: String) :
    IdProvider {
    override fun toString(): String {
        return stringValue
    }

}
