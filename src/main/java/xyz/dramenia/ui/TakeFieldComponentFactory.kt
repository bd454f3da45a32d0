/*
 * Dagger factory returning a new take-type ScreenshotButton built from the provided FormInjector
 * each time get() is called.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class TakeFieldComponentFactory(private val module: FeedbackModule, private val screenshotFieldComponentProvider: Provider<FormInjector>) : Factory<ScreenshotButton> {
    override fun get(): ScreenshotButton {
        val x = screenshotFieldComponentProvider.get()
        // Differs from AttachFieldComponentFactory only in the button type passed.
        return Preconditions.checkNotNullFromProvides(ScreenshotButton(ScreenshotButtonType.TYPE_TAKE, x)) as ScreenshotButton
    }
}
