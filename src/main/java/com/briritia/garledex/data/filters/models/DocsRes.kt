/*
 * Gson-mapped document reference pairing a numeric id with its file name.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class DocsRes (

        @SerializedName("id")
        var id: Int,


        @SerializedName("fileName")
        var fileName: String
        )
