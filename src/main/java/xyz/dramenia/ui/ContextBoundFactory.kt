/*
 * Dagger factory: each get makes a new FeedbackCacheHelper from the provided Context.
 */
package xyz.dramenia.ui

import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider

internal class ContextBoundFactory(private val contextProvider: Provider<Context>) : Factory<FeedbackCacheHelper> {
    override fun get(): FeedbackCacheHelper = FeedbackCacheHelper(contextProvider.get())
}
