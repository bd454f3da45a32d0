/*
 * Gson reads lowercase "id" and "name" keys into Id and Name; Logo is unannotated.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

data class HDMarksModel (

    @SerializedName("id")
    var Id: Int,

    @SerializedName("name")
    var Name: String,

    var Logo: String?
)
