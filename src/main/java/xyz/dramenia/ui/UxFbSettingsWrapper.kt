/*
 * Adapts a settings object to LogSettings by reading each property from it on every access, so
 * later changes to that object show through. Only startGlobalDelayTimer can be written back. The
 * two color properties wrap the raw value in a new UxFbColorProvider on every read.
 */
package xyz.dramenia.ui

import ru.ixrenia.pub.sdk.UxFbSettings

class UxFbSettingsWrapper(internal val uxFbSettings: UxFbSettings) : LogSettings {
    override val slideInUiBlackoutBlur get() = uxFbSettings.slideInUiBlackoutBlur
    /**
     * The setter writes straight into the wrapped settings, so any other holder of that same
     * instance sees the new delay.
     */
    override var startGlobalDelayTimer: Int
        get() = uxFbSettings.startGlobalDelayTimer
        set(value) { uxFbSettings.startGlobalDelayTimer = value }
    override val socketTimeout get() = uxFbSettings.socketTimeout
    override val debugEnabled get() = uxFbSettings.debugEnabled
    override val apiUrlDedicated get() = uxFbSettings.apiUrlDedicated
    override val retryTimeout get() = uxFbSettings.retryTimeout
    override val popupUiBlackoutBlur get() = uxFbSettings.popupUiBlackoutBlur
    override val slideInUiBlackoutOpacity get() = uxFbSettings.slideInUiBlackoutOpacity
    override val retryCount get() = uxFbSettings.retryCount
    override val slideInUiBlackoutColor get() = UxFbColorProvider(uxFbSettings.slideInUiBlackoutColor)
    override val popupUiBlackoutColor get() = UxFbColorProvider(uxFbSettings.popupUiBlackoutColor)
    override val popupUiBlackoutOpacity get() = uxFbSettings.popupUiBlackoutOpacity
    override val fieldsEventEnabled get() = uxFbSettings.fieldsEventEnabled
    override val slideInUiBlocked: Boolean
        get() = uxFbSettings.slideInUiBlocked
    override val processName get() = uxFbSettings.processName
}
