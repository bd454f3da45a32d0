/*
 * Dagger factory that builds a new FeedbackPreviewDialog on each get call. It passes the activity,
 * screenshot list adapter, image list and design tokens from their providers in constructor order.
 */
package xyz.dramenia.ui

import android.app.Activity
import dagger.internal.Factory
import javax.inject.Provider

internal class ScreenFactory(
    private val activityProvider: Provider<Activity>,
    private val adapterProvider: Provider<ScreenshotListAdapter2>,
    private val listProvider: Provider<MutableList<ImageData>>,
    private val themeProvider: Provider<DesignTokens>,
) : Factory<FeedbackPreviewDialog> {
    override fun get(): FeedbackPreviewDialog =
        FeedbackPreviewDialog(activityProvider.get(), adapterProvider.get(), listProvider.get(), themeProvider.get())
}
