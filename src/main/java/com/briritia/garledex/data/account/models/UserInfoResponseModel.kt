/*
 * Holds the account data that Gson reads from a user-info JSON reply. Properties marked with
 * SerializedName take their capitalised JSON keys, and the rest match their own property names.
 * The balance is stored privately and read through a getter, and an optional nested action button
 * carries a link, a caption and colours.
 */
package com.briritia.garledex.data.account.models

import com.google.gson.annotations.SerializedName

/**
 * The settlement and region properties are var, so callers can change them after parsing, while
 * most other properties are read-only.
 */
data class UserInfoResponseModel(
    @SerializedName("Id")
    val id: Int,
    val phone: String? = null,
    val name: String? = null,
    @SerializedName("Balance")
    private val _balance: Int? = null,
    val email: String? = null,
    val diffPercent: Boolean? = null,
    @Deprecated("Use devideNotify")
    val enableSound: Boolean? = null,
    val showImage: Boolean? = null,
    val telegramEnabled: Any? = null,
    val tarifId: Int? = null,
    val tarifName: String? = null,
    val tarifEndDate: String? = null,
    val tarifPremodCount: Int? = null,
    val tarifCheckCount: Int? = null,
    @SerializedName("OnlyActual")
    val onlyActual: Boolean? = null,
    @SerializedName("DeviceNotify")
    val deviceNotify : Boolean? = null,
    @SerializedName("Settlement")
    var settlement: String,
    @SerializedName("SettlementId")
    var settlementId: Int,
    @SerializedName("Region")
    var regionName: String,
    @SerializedName("RegionId")
    var regionId: Int,
    @SerializedName("IsFreeTarif")
    val isFreeTarif: Boolean,
    @SerializedName("MinVersionForAndroid")
    val minVersionForAndroid: Double,
    @SerializedName("ActionButton")
    val actionButton: ActionButton?

) {
    // Public read-only view of the serialized balance
    val balance: Int?
        get() = _balance

    /**
     * Only the two colour properties are nullable; url and caption are declared non-null.
     */
    data class ActionButton(
        @SerializedName("ButtonUrl")
        var url: String,
        @SerializedName("ButtonCaption")
        var caption: String,
        @SerializedName("ButtonColor")
        var buttonColor: String?,
        @SerializedName("ButtonTextColor")
        var buttonTextColor: String?
    )
}
