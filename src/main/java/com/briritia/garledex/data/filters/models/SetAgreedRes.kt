/*
 * Gson fills these four properties from JSON keys of the same names; as a plain class, instances
 * compare by identity.
 */
package com.briritia.garledex.data.filters.models

import com.google.gson.annotations.SerializedName

class SetAgreedRes(
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("created")
    var created: Boolean,
    @SerializedName("id")
    var id: Int
)
