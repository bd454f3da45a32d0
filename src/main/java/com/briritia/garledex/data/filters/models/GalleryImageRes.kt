/*
 * Gson-mapped item holding a name, a string value and an id, plus optional checked, code, date,
 * integer and boolean fields.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

/**
 * Nullable properties cover JSON keys that may be absent or null in a given item.
 */
data class GalleryImageRes(
    @SerializedName("name")
    var name: String,

    @SerializedName("checked")
    var checked: Boolean?,

    @SerializedName("value")
    var value: String,

    @SerializedName("code")
    var code: Int?,

    @SerializedName("dateValue")
    var dateValue: String?,

    @SerializedName("id")
    var id: Int,

    @SerializedName("intValue")
    var intValue: Int?,

    @SerializedName("boolValue")
    var boolValue: Boolean?

)
