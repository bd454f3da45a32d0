package xyz.dramenia.ui

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference

internal class SdkInitializer(initializer: CampaignProviderLambda) {
    lateinit var application: Application
    val initializer: () -> Any? = initializer
    var activityRef: WeakReference<Activity>? = null

    init {
        // The tracker is built before injection, but registration must wait until inject() has set
        // application, or the lateinit read throws.
        val lifecycleTracker = ActivityLifecycleTracker(this)
        SDKComponent.instance().inject(this)
        application.registerActivityLifecycleCallbacks(lifecycleTracker)
    }
}
