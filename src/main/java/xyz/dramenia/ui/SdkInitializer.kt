/*
 * Gets the Application through SDKComponent and tracks activities through an
 * ActivityLifecycleTracker given this instance. It also serves the current activity as a property
 * delegate, returning an empty WeakReference when no activity has been set.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

internal class SdkInitializer(initializer: CampaignProviderLambda) {
    lateinit var application: Application
    val initializer: () -> Any? = initializer
    var activityRef: WeakReference<Activity>? = null

    init {
        val lifecycleTracker = ActivityLifecycleTracker(this)
        // This must run before registration, because reading the lateinit application before it is
        // set throws.
        SDKComponent.get().injectApplication(this)
        application.registerActivityLifecycleCallbacks(lifecycleTracker)
    }

    /** The started activity, as a delegate of CampaignController.currentActivity. */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): WeakReference<*> =
        activityRef ?: WeakReference<Activity>(null)
}
