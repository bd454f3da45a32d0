/*
 * Declares the public SDK surface and holds its single process-wide instance, which setup creates
 * and sdk exposes. sdk stays null until a setup call has succeeded.
 */
package ru.ixrenia.pub.sdk

import android.app.Application
import android.util.Log
import xyz.dramenia.ui.IxreNiaImpl

interface IxreNia {
    val appId: String
    val settings: UxFbSettings
    var theme: UxFbTheme
    var logListener: UxFbOnLogListener?
    var campaignListener: UxFbOnEventsListener?

    val properties: MutableMap<String, String>

    fun startCampaign(stringId: String)

    fun stopCampaign()

    companion object Instance {
        val sdk: IxreNia?
            get() = ixreNiaInstance

        fun setup(
            application: Application,
            appId: String,
            settings: UxFbSettings = UxFbSettings.default,
            campaignListener: UxFbOnEventsListener? = null,
            logListener: UxFbOnLogListener? = null
        ) {
            // Only the first successful call builds an instance, and later calls are ignored. A
            // constructor exception is logged and leaves the instance null, so setup can run
            // again.
            if (ixreNiaInstance == null)
                try {
                    ixreNiaInstance = IxreNiaImpl(application, appId, settings, campaignListener, logListener)
                } catch (e: Exception) {
                    Log.e("IxreNia", Log.getStackTraceString(e))
                }
        }

        @Volatile
        private var ixreNiaInstance: IxreNia? = null
    }
}
