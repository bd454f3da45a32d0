package xyz.dramenia.ui

import android.app.Application
import com.google.gson.Gson

interface SDKComponent {
    companion object SDKComponentHolder {
        private lateinit var sdkComponent: SdkComponentImpl

        // The component is created once and reused by later calls.
        fun create(application: Application,
                   appId: String,
                   onCampaignFinishListener: CampaignFinishListener,
                   settings: SdkSettings
        ): SDKComponent {
            // Later calls keep the first instance, so their application, appId, listener and
            // settings arguments are ignored.
            if (!::sdkComponent.isInitialized) {
                sdkComponent = SdkComponentImpl(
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
         * Throws if called before create, because the lateinit field is read without an
         * initialization check.
         */
        fun get(): SdkComponentImpl {
            return sdkComponent
        }
    }

    fun getGson(): Gson
}
