/*
 * A dagger Factory that builds FeedbackPreferences on each get() by passing the provided
 * Application and LogSettings to module.provideCoreService.
 */
package xyz.dramenia.ui

import android.app.Application
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class CoreServiceFactory(
  private val module: EmptyHolder,
  private val applicationProvider: Provider<
      @JvmSuppressWildcards Application>,
  private val settingsProvider: Provider<
      @JvmSuppressWildcards LogSettings>
) : Factory<FeedbackPreferences> {
  override fun get(): FeedbackPreferences {
    // Throws NullPointerException if provideCoreService returns null.
    return Preconditions.checkNotNullFromProvides(module.provideCoreService(applicationProvider.get(),
        settingsProvider.get()))
  }
}
