/*
 * Provides the activity currently held by the CurrentActivityHelper, fetched from the injected
 * provider on every get call. A null activity throws a NullPointerException with its own message
 * before Dagger's not-null check runs.
 */
package xyz.dramenia.ui

import android.app.Activity
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class CurrentActivityFactory(
    private val module: FeedbackModule, private val currentActivityHelperProvider: Provider<*>
) : Factory<Activity> {
    override fun get(): Activity {
        // Fails with a cast error if the provider yields anything but a CurrentActivityHelper.
        val currentActivityHelper = currentActivityHelperProvider.get() as CurrentActivityHelper
        val activity = currentActivityHelper.getActivity()
            ?: throw NullPointerException("currentActivityHelper.activity is null")
        return Preconditions.checkNotNullFromProvides(activity)
    }
}
