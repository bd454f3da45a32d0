package ru.ixrenia.pub.sdk

import android.graphics.Color

/**
 * Settings of the SDK, read live through UxFbSettingsWrapper. Times are in seconds, opacities in
 * percent (0..100), blur radii 1..100 (0 turns the blur off).
 */
class UxFbSettings {
    var slideInUiBlackoutBlur: Int = 0
    var startGlobalDelayTimer: Int = 0
    /**
     * Volley's per-try timeout in seconds; ApiRequest multiplies it by 1000.
     */
    var socketTimeout: Int = 10
    var debugEnabled: Boolean = false
    /** Base URL of a dedicated server in the form DataDecryptor reads; empty for the default one. */
    var apiUrlDedicated: String = ""
    var retryTimeout: Int = 5
    var popupUiBlackoutBlur: Int = 0
    var slideInUiBlackoutOpacity: Int = 0
    var retryCount: Int = 3
    var slideInUiBlackoutColor: UxFbColor = UxFbColor.fromInt(Color.BLACK)
    var popupUiBlackoutColor: UxFbColor = UxFbColor.fromInt(Color.BLACK)
    var popupUiBlackoutOpacity: Int = 50
    var fieldsEventEnabled: Boolean = false
    var slideInUiBlocked: Boolean = false
    /** Suffix of the process the SDK runs in, after the package name ("" = the main process). */
    var processName: String = ""

    companion object {
        /**
         * A fresh instance on every read, so changes never leak into later defaults.
         */
        val default: UxFbSettings
            get() = UxFbSettings()
    }
}
