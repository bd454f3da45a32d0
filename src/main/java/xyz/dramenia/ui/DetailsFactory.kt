/*
 * Dagger factory: each get builds a new ScreenshotListAdapter from the image list, theme,
 * screenshot layout binding and update listener.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import javax.inject.Provider

internal class DetailsFactory(
    private val listProvider: Provider<MutableList<ImageData>>,
    private val themeProvider: Provider<DesignTokens>,
    private val bindingProvider: Provider<FeedbackFormScreenshotLayoutBinding>,
    private val listenerProvider: Provider<out UpdateListener>,
) : Factory<ScreenshotListAdapter> {
    override fun get(): ScreenshotListAdapter =
        ScreenshotListAdapter(listProvider.get(), themeProvider.get(), bindingProvider.get(), listenerProvider.get())
}
