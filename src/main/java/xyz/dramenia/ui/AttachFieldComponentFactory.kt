/*
 * Dagger factory that builds a new attach-type ScreenshotButton from the injected FormInjector on
 * each get() call.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class AttachFieldComponentFactory(private val module: FeedbackModule, screenshotFieldComponentProvider: Factory<FormInjector>) : Factory<ScreenshotButton> {
    private val screenshotFieldComponentProvider: Provider<FormInjector> = screenshotFieldComponentProvider

    override fun get(): ScreenshotButton {
        // Each call asks the provider again, so every button gets whatever FormInjector the
        // provider returns at that moment.
        val x = screenshotFieldComponentProvider.get()
        return Preconditions.checkNotNullFromProvides(ScreenshotButton(ScreenshotButtonType.TYPE_ATTACH, x)) as ScreenshotButton
    }
}
