package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

/**
 * A generation of a car model from the dealer server (Common/GetYearGenerations): {"id", "name"}.
 */
data class HDGenerationModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String
)
