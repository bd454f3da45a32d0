/*
 * Holds one status record, which Gson fills from the lowercase JSON keys id, name, colorId and
 * shopId.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class EvaluateStatusesRes(
        @SerializedName("id") var id: Int,
        @SerializedName("name") var name: String,
        @SerializedName("colorId") var colorId: Int,
        @SerializedName("shopId") var shopId: Int
)
