/*
 * Holds price statistics parsed by Gson for one car (region, model name, year, price): a
 * country-wide comparison plus a list of per-region comparisons. Each property is bound to its
 * capitalised JSON key through @SerializedName, so renaming a Kotlin property does not change the
 * mapping.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class PriceStatisticsModel(
    @SerializedName("RussiaDiff")
    var russiaDiff: RussiaDiff,
    @SerializedName("RatingRegionsDiffs")
    var ratingRegionsDiffs: List<RatingRegionsDiffs>,
    @SerializedName("CarRegionId")
    var carRegionId: Int,
    @SerializedName("CarModelName")
    var carModelName: String,
    @SerializedName("CarYear")
    var carYear: Int,
    @SerializedName("CarPrice")
    var carPrice: Int
) {
    /**
     * Gson does not enforce Kotlin nullability, so a missing key can still leave a non-null
     * property such as regionName set to null.
     */
    data class RussiaDiff(
        @SerializedName("RegionId")
        var regionId: Int,
        @SerializedName("Position")
        var position: Int,
        @SerializedName("RegionName")
        var regionName: String,
        @SerializedName("Price")
        var price: Int,
        @SerializedName("Diff")
        var diff: Int,
        @SerializedName("Count")
        var count: Int
    )

    /**
     * This type has the same fields and JSON keys as RussiaDiff, but the two types are distinct
     * and cannot be assigned to each other.
     */
    data class RatingRegionsDiffs(
        @SerializedName("RegionId")
        var regionId: Int,
        @SerializedName("Position")
        var position: Int,
        @SerializedName("RegionName")
        var regionName: String,
        @SerializedName("Price")
        var price: Int,
        @SerializedName("Diff")
        var diff: Int,
        @SerializedName("Count")
        var count: Int
    )
}
