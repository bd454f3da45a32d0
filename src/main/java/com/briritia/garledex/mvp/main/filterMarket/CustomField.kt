/*
 * Pairs a display label with an optional id; toString returns only the label.
 */
package com.briritia.garledex.mvp.main.filterMarket

class CustomField(var value: String, override val id: Int?) : IdProvider {

    override fun toString(): String {
        return value
    }

}
