package com.briritia.garledex.mvp.main.settings

import com.briritia.garledex.data.settings.models.SettingsModel

/**
 * What the settings screen shows: the account settings and the time zone id.
 */
data class SettingViewModel(val settingViewModel: SettingsModel, val timeZoneId: Int)
