/*
 * Gson-mapped evaluation file entry: the file's id and fileName plus an integer linkId.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

data class EvaluateFilesRes(
        @SerializedName("id")
        var id: Int,
        @SerializedName("fileName")
        var fileName: String,
        @SerializedName("linkId")
        var linkId: Int
        )
