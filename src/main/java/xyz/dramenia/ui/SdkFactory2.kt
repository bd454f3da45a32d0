/*
 * Holds one ApplicationComponent for the whole process. The first getOrCreate call wraps the
 * settings and listeners and builds it; later calls return the same instance and ignore their
 * arguments. get() before any getOrCreate throws UninitializedPropertyAccessException.
 */
package xyz.dramenia.ui

import android.app.Application
import dagger.internal.Preconditions
import ru.ixrenia.pub.sdk.UxFbOnEventsListener
import ru.ixrenia.pub.sdk.UxFbOnLogListener
import ru.ixrenia.pub.sdk.UxFbSettings

/**
 * Фабрика для создания [UxFbComponent]
 */
object SdkFactory2 {

    lateinit var uxFbComponent: ApplicationComponent

    fun getOrCreate(
        application: Application,
        appId: String,
        uxFbSettings: UxFbSettings,
        eventsListener: UxFbOnEventsListener?,
        logListener: UxFbOnLogListener?
    ): UxFbComponent {

        // Only the first call builds the component; a different appId or settings passed later
        // have no effect.
        if (!this::uxFbComponent.isInitialized) {

            val settingsWrapper =
                UxFbSettingsWrapper(uxFbSettings)
            val eventsWrapper =
                EventsListenerWrapper(eventsListener)
            val logWrapper =
                LogListenerAdapter(logListener)
            Preconditions.checkNotNull(application)
            Preconditions.checkNotNull(appId)
            Preconditions.checkNotNull(settingsWrapper)
            Preconditions.checkNotNull(eventsWrapper)
            Preconditions.checkNotNull(logWrapper)
            uxFbComponent =
                ApplicationComponent(ThemeModule(), application, appId, settingsWrapper, eventsWrapper, logWrapper)
        }

        // The ApplicationComponent is returned as UxFbComponent, so callers of this method see
        // only that type.
        return uxFbComponent
    }

    fun get(): ApplicationComponent {
        return uxFbComponent
    }
}
