package xyz.dramenia.ui

/**
 * The SDK's settings as its parts read them (UxFbSettingsWrapper passes them through to
 * UxFbSettings).
 */
interface LogSettings {
    val slideInUiBlackoutBlur: Int
    /**
     * The only writable setting: NetworkManager overwrites it with showCampaignsInterval from each
     * campaigns response.
     */
    var startGlobalDelayTimer: Int
    val socketTimeout: Int
    val debugEnabled: Boolean
    val apiUrlDedicated: String
    /**
     * Seconds between retries.
     */
    val retryTimeout: Int
    val popupUiBlackoutBlur: Int
    val slideInUiBlackoutOpacity: Int
    val retryCount: Int
    val slideInUiBlackoutColor: UxFbColorProvider
    val popupUiBlackoutColor: UxFbColorProvider
    val popupUiBlackoutOpacity: Int
    val fieldsEventEnabled: Boolean
    val slideInUiBlocked: Boolean
    val processName: String
}
