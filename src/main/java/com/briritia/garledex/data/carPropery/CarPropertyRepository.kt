/*
 * Builds transmission and engine-capacity option lists from string-array resources.
 * getTransmissions returns a list that is parsed once and cached, while getTranspissions parses
 * the array again on every call. Engine capacities are also read fresh on each call.
 */
package com.briritia.garledex.data.carPropery

import android.content.Context
import com.briritia.garledex.R
import com.briritia.garledex.data.carPropery.model.Transmission
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity

class CarPropertyRepository(val context: Context) : ICarPropertyRepository {

    /**
     * Filled on first access by calling getTranspissions, then reused for every later
     * getTransmissions call.
     */
    private val transmissionList: List<Transmission> by lazy {
        return@lazy getTranspissions()

    }

    override fun getTranspissions(): List<Transmission> {
        return context.resources.getStringArray(R.array.transmission_entries).mapNotNull {
            // Each entry has the form "id|name"
            val dataArray = it.split("|")

            // An entry that lacks the separator or has a non-numeric id throws instead of being
            // skipped.
            return@mapNotNull Transmission(id = dataArray[0].toInt(), name = dataArray[1])
        }
    }

    override fun getEngineCapaciies(): List<EngineCapacity> {
        // Entries that don't parse as a float are dropped, so "1.6" becomes EngineCapacity(1.6f)
        // and "abc" disappears.
        return context.resources.getStringArray(R.array.engine_capacity_entries).mapNotNull { it.toFloatOrNull()?.let { EngineCapacity(it) } }
    }

    override fun getTransmissions(): List<Transmission> {
        return transmissionList
    }
}
