/*
 * Describes one favorite status with its name, color id and sort position, along with the success
 * flag and message of the response that carried it.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * isSelected has no SerializedName, so its JSON key follows whatever naming policy the Gson
 * instance uses.
 */
data class FavoriteStatusesModel(
        @SerializedName("Id") var id: Int,
        @SerializedName("Name") var name: String,
        @SerializedName("ColorId") var colorId: Int,
        @SerializedName("SortIndex") var sortIndex: Int,
        @SerializedName("Success") var success: Boolean,
        @SerializedName("Message") var message: String,
        @SerializedName("Data") var data: Data?,
        val isSelected:Boolean
)
