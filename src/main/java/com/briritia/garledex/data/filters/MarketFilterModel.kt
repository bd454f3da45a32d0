/*
 * Holds a car market filter as mutable fields that all default to null, where null leaves a
 * criterion unset. Single-value and multi-value forms sit side by side, such as regionId with
 * regionIds and regionName with regionNames. Helpers turn id lists into one string and back, and
 * clear resets the criteria in place.
 */
package com.briritia.garledex.data.filters

import com.briritia.garledex.common.extensions.sumOfObjects

class MarketFilterModel(
    var markId: Int? = null,
    var markName: String? = null,
    var modelId: Int? = null,
    var modelName: String? = null,
    var generationId: Int? = null,
    var generationName: String? = null,
    var bodyType: Int? = null,
    var engine: Int? = null,
    var ownersCountMax: Int? = null,
    var regionId: Int? = null,
    var regionName: String? = null,
    var regionIds : List<Int>? = null,
    var regionNames :String? = null,
    var settlements : List<Int>? = null,
    var settlementsName : String? = null,
    var maxSaleDays: Int? = null,
    var minSaleDays: Int? = null,
    var sellerType: Int? = null,
    var state: Int? = null,
    var transmissionIds: List<Int>? = null,
    var driveIds: List<Int>? = null,
    var volume: List<Float>? = null,
    var years: List<Int>? = null,
    var carState: String? = null,
    var radius: Int? = null,
    var advertType: String? = null,
    var sourceId: Int? = null,
    var power: Int? = null
) {

    fun getSettelmentsAsList() : List<Int>? {
        var list: List<Int>? = null
        settlements?.let {
            list = it
        }
        return list
    }

    fun getRegionsIds() : List<Int>? { return regionIds }

    /**
     * Resets the brand, model, generation id, body, engine, owners, region, sale-day, seller,
     * state, transmission, drive, volume and year fields; generationName, settlements,
     * settlementsName, carState, radius, advertType, sourceId and power keep their values.
     */
    fun clear() {
        markId = null
        markName = null
        modelId = null
        modelName = null
        generationId = null
        bodyType = null
        engine = null
        ownersCountMax = null
        regionId = null
        regionName = null
        regionIds = null
        regionNames = null
        maxSaleDays = null
        minSaleDays = null
        sellerType = null
        state = null
        transmissionIds = null
        driveIds = null
        volume = null
        years = null
    }

    fun listOfIdsToString(list: List<Int>): String {
        // The lambda joins the running text and the next id with a comma and a space; a null from
        // sumOfObjects becomes an empty string.
        val result = list.map { it.toString() }.sumOfObjects { prewSum, current ->
            "$prewSum, $current"
        }
        return result ?: ""
    }

    fun convertStrToIntList(str: String?): List<Int> {
        // The string is split on commas and each part is trimmed, so "3, 7,x" gives [3, 7]; parts
        // that are not numbers are dropped, and a null string gives an empty list.
        val intArray = str?.split(",")
            ?.mapNotNull {
                it.trim().toIntOrNull()
            } ?: emptyList()
        return intArray
    }

    fun setRegionsIds(regions: List<Int>) { regionIds = regions }
}
