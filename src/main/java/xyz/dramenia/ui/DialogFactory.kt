/*
 * Dagger factory: each get builds a new AttachScreenshotDialog for the provided Activity, with the
 * image list, theme and attach adapter.
 */
package xyz.dramenia.ui

import android.app.Activity
import dagger.internal.Factory
import javax.inject.Provider

internal class DialogFactory(
    private val activityProvider: Provider<Activity>,
    private val listProvider: Provider<MutableList<ImageData>>,
    private val themeProvider: Provider<DesignTokens>,
    private val adapterProvider: Provider<ScreenshotAttachAdapter>,
) : Factory<AttachScreenshotDialog> {
    override fun get(): AttachScreenshotDialog =
        AttachScreenshotDialog(activityProvider.get(), listProvider.get(), themeProvider.get(), adapterProvider.get())
}
