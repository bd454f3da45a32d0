/*
 * Transmission option whose text form is only its name; id may be null.
 */
package com.briritia.garledex.data.carPropery.model

data class Transmission(val id: Int?, val name: String) {

    override fun toString(): String {
        return name
    }
}
