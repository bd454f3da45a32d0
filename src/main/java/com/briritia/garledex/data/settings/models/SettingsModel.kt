/*
 * Holds the user's account and tariff settings; the secondary constructor copies them from a
 * UserInfoResponseModel and keeps the nullable fields as they are.
 */
package com.briritia.garledex.data.settings.models

import com.briritia.garledex.data.account.models.UserInfoResponseModel

data class SettingsModel(
    val phone: String?,
    val name: String?,
    val balance: Int?,
    val email: String?,
    val tarifId: Int,
    val tarifName: String?,
    val tarifEndDate: String,
    val tarifPremodCount: Int,
    val diffPercent: Boolean,
    val onlyActual: Boolean?
) {
    /**
     * The !! on tarifId, tarifEndDate, tarifPremodCount and diffPercent throws
     * NullPointerException if the response lacks any of them.
     */
    constructor(model: UserInfoResponseModel): this(
        phone = model.phone,
        name = model.name,
        balance = model.balance,
        email = model.email,
        tarifId = model.tarifId!!,
        tarifName = model.tarifName,
        tarifEndDate = model.tarifEndDate!!,
        tarifPremodCount = model.tarifPremodCount!!,
        diffPercent = model.diffPercent!!,
        onlyActual = model.onlyActual
    )
}
