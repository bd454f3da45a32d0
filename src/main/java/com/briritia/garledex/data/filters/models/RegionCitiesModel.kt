/*
 * Holds one record read by Gson, where each SerializedName annotation binds a JSON key to the
 * property of the same name.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover all eight properties.
 */
data class RegionCitiesModel(

    @SerializedName("id")
    var id: Int,
    @SerializedName("intValue")
    var intValue: Int,
    @SerializedName("boolValue")
    var boolValue: Boolean,

    @SerializedName("name")
    var name: String,
    @SerializedName("checked")
    var checked: Boolean,
    @SerializedName("value")
    var value: String,
    @SerializedName("code")
    var code: String,
    @SerializedName("dateValue")
    var dateValue: String
)
