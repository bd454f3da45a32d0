/*
 * Builds the menu's settings from the account's user-info response, keeping tariff, phone, image
 * and action-button details, and can record the action-button flag in shared preferences.
 */
package com.briritia.garledex.data.menu.models

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.mvp.main.Shared

/**
 * Only isFreeTariff, MinVersionForAndroid and actionButton are var, so only these can change after
 * construction.
 */
data class MenuSettingsModel(val id: Int,
                             val tarifEndDate: String,
                             val premodCount: Int,
                             val phone: String,
                             val showImage: Boolean,
                             val tarifCheckCount: Int?,
                             var isFreeTariff: Boolean,
                             var MinVersionForAndroid: Double,
                             var actionButton: UserInfoResponseModel.ActionButton?) {

    /**
     * tarifEndDate, tarifPremodCount, phone and showImage must be non-null in the response, or the
     * !! here throws NullPointerException; tarifCheckCount and actionButton may stay null.
     */
    constructor(data: UserInfoResponseModel) : this(
            data.id,
            data.tarifEndDate!!,
            data.tarifPremodCount!!,
            data.phone!!,
            data.showImage!!,
            data.tarifCheckCount,
            data.isFreeTarif,
            data.minVersionForAndroid,
            data.actionButton)

    /**
     * Records in the app's preferences that the action button's offer has been followed.
     */
    fun savePrefs() = Shared.setBooleanValue(GarledexApp.appContext, "actionButtonUsed", true)
}
