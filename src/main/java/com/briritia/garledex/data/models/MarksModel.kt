package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

/**
 * Same shape as HDMarksModel, but these JSON keys are capitalised "Id" and "Name".
 */
data class MarksModel (

        @SerializedName("Id")
        var Id: Int,

        @SerializedName("Name")
        var Name: String,

        var Logo: String?
)
