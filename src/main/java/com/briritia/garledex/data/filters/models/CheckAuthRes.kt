/*
 * Gson maps an authentication-check response into these nested data classes: the top level holds
 * outcome flags and an id, the optional data block holds the user's profile, rights, regions and
 * marks, and that block nests the shop, each property taking its JSON key from @SerializedName.
 */
package com.briritia.garledex.data.filters.models

import com.briritia.garledex.data.models.HDMarksModel
import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection without Kotlin's null checks, so a missing key leaves a non-null
 * reference property null and a Boolean or Int at false or 0.
 */
data class CheckAuthRes(
    @SerializedName("success") var success: Boolean,
    @SerializedName("message") var message: String?,
    @SerializedName("created") var created: Boolean,
    @SerializedName("id") var id: Int,
    @SerializedName("data") var data: CheckAuthData?,
    @SerializedName("sAdmin") var sAdmin: Boolean,
    @SerializedName("forceClientPhoneVerify") var forceClientPhoneVerify: Boolean,
    @SerializedName("isTurbo") var isTurbo: Boolean,
    @SerializedName("isStockReadonly") var isStockReadonly: Boolean,
    @SerializedName("isDemo") var isDemo: Boolean,
    @SerializedName("isSuperReadonly") var isSuperReadonly: Boolean
) {
    /**
     * The false default for hasShop holds only when Kotlin code calls this constructor, since Gson
     * does not run it.
     */
    data class CheckAuthData(
        @SerializedName("clientVersion") var clientVersion: Int,
        @SerializedName("userId") var userId: Int,
        @SerializedName("username") var username: String,
        @SerializedName("phone") var phone: String,
        @SerializedName("dayCount") var dayCount: Int,
        @SerializedName("shop") var shop: Shop,
        @SerializedName("shopRegions") val shopRegions: List<Int>?,
        @SerializedName("isAdmin") var isAdmin: Boolean,
        @SerializedName("rights") var rights: List<String>,
        @SerializedName("inspectionDisable") var inspectionDisable: Boolean?,
        @SerializedName("hasShop") var hasShop: Boolean? = false,
        @SerializedName("marks") var markList: List<HDMarksModel>,
        @SerializedName("showCredit") val showCredit: Boolean
    ) {
        data class Shop(
            @SerializedName("name") var name: String,
            @SerializedName("value") var value: String,
            @SerializedName("id") var id: Int
        )
    }
}
