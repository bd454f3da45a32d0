/*
 * Reports one named event to both Firebase Analytics and Yandex Metrica, so callers log it once.
 */
package com.briritia.garledex.common

import com.briritia.garledex.GarledexApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.yandex.metrica.YandexMetrica

object AnalyticsEvent {
    fun sendEvent(eventName: String) {
        // Needs GarledexApp.appContext to be set; the name is sent as the eventName parameter.
        FirebaseAnalytics.getInstance(GarledexApp.appContext).logEvent(
            "androidAnalytics",
            ParametersBuilder().apply {
                param("eventName", eventName)
            }.bundle
        )
        YandexMetrica.reportEvent("AndroidAnalytics", "{\"eventName\":\"$eventName\"}")
    }
}
