/*
 * Describes a storable evaluation record in which only markId, modelId, IsFromMobile and IsDraft
 * must be set, while every other field may be null.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class EvaluateSaveReq(

    @SerializedName("id") var id: Int?,
    @SerializedName("markId") var markId: Int,
    @SerializedName("clientName") var clientName: String?,
    @SerializedName("modelId") var modelId: Int,
    @SerializedName("generationId") var generationId: Int?,
    @SerializedName("year") var year: Int?,
    @SerializedName("bodyType") var bodyType: Int?,
    @SerializedName("transmission") var transmission: Int?,
    @SerializedName("engine") var engine: Int?,
    @SerializedName("drive") var drive: Int?,
    @SerializedName("volume") var volume: Float?,
    @SerializedName("ownersCount") var ownersCount: Int?,
    @SerializedName("ptsOriginal") var ptsOriginal: Boolean?,
    @SerializedName("mileage") var mileage: Int?,
    @SerializedName("regionIds") var regionIds: List<Int>?,
    @SerializedName("type") var type: String?,
    @SerializedName("phone") var phone: String?,
    @SerializedName("vin") var vin: String?,
    @SerializedName("IsFromMobile") var IsFromMobile:Boolean,
    @SerializedName("IsDraft") var IsDraft:Boolean
)
