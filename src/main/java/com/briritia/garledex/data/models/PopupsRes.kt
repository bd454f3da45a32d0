/*
 * Gson response holding three flags, a notification count and an optional Popups list; each popup
 * may carry PopupData, whose image list may also be null.
 */
package com.briritia.garledex.data.models

import com.google.gson.annotations.SerializedName

data class PopupsRes(
        @SerializedName("notAuth") val notAuth: Boolean,
        @SerializedName("shopChanged") val shopChanged: Boolean,
        @SerializedName("versionChanged") val versionChanged: Boolean,
        @SerializedName("notificationsCount") val notificationsCount: Int,
        @SerializedName("popups") val popups: List<Popups>?
) {
    data class Popups(
            @SerializedName("id") val id: Int,
            @SerializedName("type") val type: Int,
            @SerializedName("title") val title: String,
            @SerializedName("text") val text: String,
            @SerializedName("platform") val platform: Int,
            @SerializedName("data") val data: PopupData?
    )

    /**
     * The key is capitalised "Images", unlike every other key in this response, so the JSON must
     * use that exact case.
     */
    data class PopupData(
            @SerializedName("Images") val images: List<PopupImages>?
    )

    data class PopupImages(
            @SerializedName("url") val url: String,
            @SerializedName("text") val text: String
    )
}
