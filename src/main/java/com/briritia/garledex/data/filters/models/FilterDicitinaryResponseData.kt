/*
 * Wraps the dictionary of values that filters may offer, alongside the response's success flag and
 * message.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields from capitalized keys; data is declared non-null, but Gson can still
 * leave it null when the key is missing.
 */
class FilterDicitinaryResponseData(
        @SerializedName("Data") var data: FilterDictionaryData,
        @SerializedName("Success") var success: Boolean,
        @SerializedName("Message") var message: String
) {
    /**
     * Models and generations share the CarModel type, and volumes are floats so they can hold
     * fractional values.
     */
    data class FilterDictionaryData(
            @SerializedName("Marks") val marks: List<Int>,
            @SerializedName("Models") val models: List<CarModel>,
            @SerializedName("Generations") val generations: List<CarModel>,
            @SerializedName("Years") val years: List<Int>,
            @SerializedName("BodyTypes") val bodyTypes: List<Int>,
            @SerializedName("Engines") val engines: List<Int>,
            @SerializedName("Transmissions") val transmissions: List<Int>,
            @SerializedName("Volumes") val volumes: List<Float>,
            @SerializedName("Powers") val powers: List<Int>
    )
}
