/*
 * Gson-mapped response envelope that pairs a success flag and message with a single Data payload.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class FilterModel(
    @SerializedName("Success")
    var success: Boolean,

    @SerializedName("Message")
    var message: String,

    @SerializedName("Data")
    val data: Data
)
