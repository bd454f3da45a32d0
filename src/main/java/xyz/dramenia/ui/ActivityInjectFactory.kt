/*
 * Dagger factory: each get wraps the provider's Activity in a new ActivityWrapper.
 */
package xyz.dramenia.ui

import android.app.Activity
import dagger.internal.Factory
import javax.inject.Provider

class ActivityInjectFactory(private val activityProvider: Provider<Activity>) : Factory<ActivityWrapper> {
    override fun get(): ActivityWrapper = ActivityWrapper(activityProvider.get())
}
