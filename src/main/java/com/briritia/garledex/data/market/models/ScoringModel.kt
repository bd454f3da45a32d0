/*
 * Describes a scoring chart as a maximum x value plus labelled entries, each pairing a day count
 * with a sold count.
 */
package com.briritia.garledex.data.market.models

import com.google.gson.annotations.SerializedName

data class ScoringModel(
    @SerializedName("maxScoringX")
    var maxScoringX: Int,
    @SerializedName("data")
    var data: List<ScoringData>
) {
    /**
     * The serialized names match the property names exactly.
     */
    data class ScoringData(
        @SerializedName("label")
        var label: String,
        @SerializedName("days")
        var days: Int,
        @SerializedName("soldCount")
        var soldCount: Int
    )
}
