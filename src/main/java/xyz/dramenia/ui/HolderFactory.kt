/*
 * Dagger factory: every get() creates a new FeedbackLogger and fills its settings, log-listener
 * holder and tag from the three providers, each read afresh on that call.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the SDK's logger.
 */
internal class HolderFactory(
    private val settingsProvider: Provider<LogSettings>,
    private val logListenerHolderProvider: Provider<SoftValueHolder>,
    private val tagProvider: Provider<String>,
) : Factory<FeedbackLogger> {
    override fun get(): FeedbackLogger = FeedbackLogger().apply {
        settings = settingsProvider.get()
        uxFbOnLogListenerHelper = logListenerHolderProvider.get()
        tag = tagProvider.get()
    }
}
