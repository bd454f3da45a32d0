/*
 * Contract for supplying transmission and engine-capacity choices; CarPropertyRepository
 * implements it from app resources.
 */
package com.briritia.garledex.data.carPropery

import com.briritia.garledex.data.carPropery.model.Transmission
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity

interface ICarPropertyRepository {
    fun getTranspissions(): List<Transmission>
    fun getEngineCapaciies(): List<EngineCapacity>
    fun getTransmissions(): List<Transmission>
}
