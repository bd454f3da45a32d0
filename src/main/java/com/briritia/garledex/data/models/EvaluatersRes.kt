/*
 * Gson-mapped evaluator with an id and a possibly null name.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

data class EvaluatersRes(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String?
)
