/*
 * Describes a vehicle read from JSON by Gson, with each annotated property bound to the JSON key
 * named in its annotation. Mark, model and generation come both as garledex ids with names and as
 * turbo ids, and body type, transmission and engine are optional nested objects.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * Only volume, year, mileage and the three nested objects are nullable, so Kotlin callers need
 * null checks just for those.
 */
data class VinInfoModel(
    @SerializedName("markId") var markId: Int,
    @SerializedName("markName") var markName: String,
    @SerializedName("modelId") var modelId: Int,
    @SerializedName("modelName") var modelName: String,
    @SerializedName("generationId") var generationId: Int,
    @SerializedName("generationName") var generationName: String,
    @SerializedName("turboMarkId") var turboMarkId: Int,
    @SerializedName("turboModelId") var turboModelId: Int,
    @SerializedName("turboGenerationId") var turboGenerationId: Int,
    @SerializedName("volume") var volume: Float?,
    @SerializedName("volumeCm") var volumeCm: Int,
    @SerializedName("power") var power: Int,
    @SerializedName("year") var year: Int?,
    @SerializedName("mileage") var mileage: Int?,
    @SerializedName("bodyType") var bodyType: BodyTypeVinInfo?,
    @SerializedName("transmission") var transmission: TransmissionVinInfo?,
    @SerializedName("engine") var engine: EngineVinInfo?
) {

    /**
     * turboValue has no annotation, so Gson matches it by its property name.
     */
    data class BodyTypeVinInfo(
            @SerializedName("garledexValue") var garledexValue: Int,
            var turboValue: String
    )

    data class TransmissionVinInfo(
            @SerializedName("garledexValue") var garledexValue: Int,
            var turboValue: String
    )

    /**
     * Unlike the body type and transmission holders, this one also carries a tandemValue string.
     */
    data class EngineVinInfo(
            @SerializedName("garledexValue") var garledexValue: Int,
            var turboValue: String,
            var tandemValue: String
    )
}
