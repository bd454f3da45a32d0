/*
 * Dagger factory that builds a new OptionsAdapter on each get() call from the check-layout
 * binding, design tokens, listener and Field, each taken from its provider in constructor order.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import feedback.shared.sdk.api.network.entities.Field
import javax.inject.Provider

internal class QuestionFactory(
    private val bindingProvider: Provider<FeedbackFormCheckLayoutBinding>,
    private val themeProvider: Provider<DesignTokens>,
    private val listenerProvider: Provider<out Refreshable>,
    private val fieldProvider: Provider<Field>,
) : Factory<OptionsAdapter> {
    override fun get(): OptionsAdapter =
        OptionsAdapter(bindingProvider.get(), themeProvider.get(), listenerProvider.get(), fieldProvider.get())
}
