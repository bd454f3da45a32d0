/*
 * Request body for saving a calendar event, with each field serialized by Gson under the JSON key
 * named in its annotation; the class is also Java Serializable.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, and Gson leaves null fields out of its output by
 * default.
 */
data class SaveCalendarEventReq(@SerializedName("id") var id: Int? = null,
                                @SerializedName("date") var date: String? = null,
                                @SerializedName("favoriteId") var favoriteId: Int? = null,
                                @SerializedName("evaluaterId") var evaluaterId: Int? = null,
                                @SerializedName("evaluaterName") var evaluaterName: String? = null,
                                @SerializedName("comment") var comment: String? = null,
                                @SerializedName("timeZoneOffset") var timeZoneOffset: Int? = null) : Serializable {
}
