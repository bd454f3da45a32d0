/*
 * Stand-in for AppMetrica's YandexMetricaConfig (com.yandex.android:mobmetricalib). The served
 * library refuses the app's API key at activation, and its reporting service can't be reached
 * here: this plain stand-in lets the app's code run. Only the members the app calls.
 */
package com.yandex.metrica

class YandexMetricaConfig private constructor(val apiKey: String) {

    class Builder internal constructor(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
