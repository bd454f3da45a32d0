/*
 * Gson-mapped calendar event whose extendedProps object nests a list of SaveCalendarEventReq
 * entries under the "events" key.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

data class EventsRes(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String,
        @SerializedName("date") val date: String,
        @SerializedName("extendedProps") val extendedProps: ExtendedProps
) {
    data class ExtendedProps(
            @SerializedName("events") val events: List<SaveCalendarEventReq>
    )
}
