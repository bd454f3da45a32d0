/*
 * Keeps an engine capacity as an integer scaled by 1000, so it can act as an IdProvider id while
 * floatValue and toString give back the unscaled number.
 */
package com.briritia.garledex.mvp.main.filterMarket

class EngineCapacity : IdProvider {

    private val capacityCM: Int

    override val id: Int?
        get() {
            return capacityCM
        }

    val floatValue: Float?
        get() {
            return capacityCM / CM_FACTOR
        }

    /**
     * Scales by 1000 and truncates toward zero, e.g. 2.0f becomes 2000 and 1.2345f becomes 1234.
     */
    constructor(value: Float) : this(convertToCM(value))

    constructor(capacityCM: Int) {
        this.capacityCM = capacityCM
    }

    /**
     * Compares only the scaled integers, so capacities built from 2.0f and from 2000 match.
     */
    fun isEqual(other: EngineCapacity): Boolean {
        return other.id == id
    }

    override fun toString(): String {
        // Shows one decimal in the default locale's format, e.g. 2000 gives 2.0 or 2,0.
        return String.format("%.1f", capacityCM / CM_FACTOR)
    }

    companion object {

        private const val CM_FACTOR = 1000f

        private fun convertToCM(value: Float): Int {
            return (value * CM_FACTOR).toInt()
        }

        private fun getCapacityInCM(value: String): Int {
            return (convertToFloat(value) * CM_FACTOR).toInt()
        }

        private fun convertToFloat(volume: String): Float {
            return try {
                volume.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                throw e
            }
        }
    }

}
