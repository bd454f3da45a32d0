/*
 * Dagger factory: each get() wraps the provider's current list in a new ScreenshotListAdapter2.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import javax.inject.Provider

class ListFactory(private val listProvider: Provider<MutableList<ImageData>>) : Factory<ScreenshotListAdapter2> {
    override fun get(): ScreenshotListAdapter2 = ScreenshotListAdapter2(listProvider.get())
}
