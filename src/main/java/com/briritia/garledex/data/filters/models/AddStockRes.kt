/*
 * Response model that Gson fills from the JSON keys success, message, created and id.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

class AddStockRes(
    @SerializedName("success")
    var success: Boolean,

    @SerializedName("message")
    var message: String,

    @SerializedName("created")
    var created: Boolean,

    @SerializedName("id")
    var id: Int
)
