/*
 * Holds a set of optional search criteria as one mutable object that Gson can write to or read
 * from JSON, with each property mapped by @SerializedName to a key spelled the same way. Every
 * property is nullable and starts as null, so a caller sets only the criteria it needs.
 */
package com.briritia.garledex.data.market.models

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, properties left null are omitted from the written JSON, and keys
 * absent from parsed JSON leave their property null. Only regionIds is a MutableList, so its items
 * can be changed in place, while each other list must be replaced whole.
 */
data class CurrentFilterModel (
    @SerializedName("regionIds") var regionIds: MutableList<Int>? = null,
    @SerializedName("settlementIds") var settlementIds: List<Int>? = null,
    @SerializedName("markId") var markId: Int? = null,
    @SerializedName("modelId") var modelId: Int? = null,
    @SerializedName("generationId") var generationId: Int? = null,
    @SerializedName("modificationId") var modificationId: Int? = null,
    @SerializedName("bodyType") var bodyType: Int? = null,
    @SerializedName("maxSaleDays") var maxSaleDays: Int? = null,
    @SerializedName("minSaleDays") var minSaleDays: Int? = null,
    @SerializedName("engine") var engine: Int? = null,
    @SerializedName("sourceId") var sourceId: Int? = null,
    @SerializedName("sellerType") var sellerType: Int? = null,
    @SerializedName("advertType") var advertType: String? = null,
    @SerializedName("radius") var radius: Int? = null,
    @SerializedName("radiusGrowing") var radiusGrowing: Boolean? = null,
    @SerializedName("maxRadius") var maxRadius: Int? = null,
    @SerializedName("minAdverts") var minAdverts: Int? = null,
    @SerializedName("advertId") var advertId: Int? = null,
    @SerializedName("stockId") var stockId: Int? = null,
    @SerializedName("driveIds") var driveIds: List<Int>? = null,
    @SerializedName("transmissionIds") var transmissionIds: List<Int>? = null,
    @SerializedName("volumes") var volumes: List<Float>? = null,
    @SerializedName("carState") var carState: String? = null,
    @SerializedName("power") var power: Int? = null,
    @SerializedName("ownersCount") var ownersCount: Int? = null,
    @SerializedName("years") var years: List<Int>? = null
)
