/*
 * Gson maps capitalised JSON keys "Id" and "Name" onto lowercase properties; logo is unannotated.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

data class MarksModel (

        @SerializedName("Id")
        var id: Int,

        @SerializedName("Name")
        var name: String,

        var logo: String?
)
