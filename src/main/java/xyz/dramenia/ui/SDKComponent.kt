/*
 * Holds a single FeedbackSdkComponent for the whole process through the companion object. The
 * first create call builds it from the given arguments, later calls return the existing one and
 * ignore their arguments, and get returns it.
 */
package xyz.dramenia.ui

import android.app.Application
import com.google.gson.Gson

interface SDKComponent {
    companion object SDKComponentHolder {
        private lateinit var sdkComponent: FeedbackSdkComponent

        // The component is created once and reused by later calls.
        fun create(application: Application,
                   appId: String,
                   onCampaignFinishListener: CampaignFinishListener,
                   settings: LogSettings
        ): SDKComponent {
            if (!::sdkComponent.isInitialized) {
                sdkComponent = FeedbackSdkComponent(
                    EmptyHolder(),
                    application,
                    appId,
                    onCampaignFinishListener,
                    settings
                )
            }
            return get()
        }

        /**
         * Calling this before any create throws UninitializedPropertyAccessException.
         */
        fun get(): FeedbackSdkComponent {
            return sdkComponent
        }
    }

    fun getGson(): Gson
}
