/*
 * Holds the immutable values for saving a market filter. Every field defaults to null except
 * settlements, which has no default and must be passed, though it may be null. Year and
 * transmission come both as single values and as lists.
 */
package com.briritia.garledex.data.filters

class MarketFilterSaveParams(
    val regionIds: List<Int>? = null,
    val settlements: List<Int>?,
    val modelId: Int? = null,
    val generationId: Int? = null,
    val years: List<Int>? = null,
    val year: Int? = null,
    val state: Int? = null,
    val engine: Int? = null,
    val ownersCountMax: Int? = null,
    val bodyType: Int? = null,
    val saleDays: Int? = null,
    val minSaleDays: Int? = null,
    val sellerType: Int? = null,
    val transmission: Int? = null,
    val transmissionIds: List<Int>? = null,
    val driveIds: List<Int>? = null,
    val volume: List<Float>? = null,
    val carState: String? = null,
    val advertType: String? = null,
    val radius: Int? = null,
    val sourceId: Int? = null,
    val power: Int? = null
)
