/*
 * Stand-in for AppMetrica's YandexMetrica (com.yandex.android:mobmetricalib): see
 * YandexMetricaConfig.kt. It keeps what the app reports in memory instead of sending it.
 */
package com.yandex.metrica

import android.app.Application
import android.content.Context

object YandexMetrica {
    var config: YandexMetricaConfig? = null
        private set
    var userProfileId: String? = null
        private set
    val events = mutableListOf<Pair<String, String?>>()

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    /**
     * Does nothing here; AppMetrica's call tracks sessions from the activities' lifecycle.
     */
    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
    }

    @JvmStatic
    fun setUserProfileID(id: String?) {
        userProfileId = id
    }

    @JvmStatic
    fun reportEvent(name: String, json: String?) {
        if (config != null) events.add(name to json)
    }
}
