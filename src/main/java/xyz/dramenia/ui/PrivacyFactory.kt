/*
 * Dagger factory that builds a new PrivacyView on each get() call, passing it the Privacy value,
 * form binding, inflater, design tokens and listener, each read from its provider in that order.
 */
package xyz.dramenia.ui

import android.view.LayoutInflater
import dagger.internal.Factory
import feedback.shared.sdk.api.network.entities.Privacy
import javax.inject.Provider

internal class PrivacyFactory(
    private val privacyProvider: Provider<Privacy>,
    private val bindingProvider: Provider<PrivacyFormBinding>,
    private val inflaterProvider: Provider<LayoutInflater>,
    private val themeProvider: Provider<DesignTokens>,
    private val listenerProvider: Provider<out Refreshable>,
) : Factory<PrivacyView> {
    override fun get(): PrivacyView = PrivacyView(
        privacyProvider.get(), bindingProvider.get(), inflaterProvider.get(), themeProvider.get(), listenerProvider.get()
    )
}
