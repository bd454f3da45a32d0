/*
 * Dagger factory that builds a new FeedbackFieldView on each get call. It combines an
 * AppCompatEditText, a Field, the design tokens and a StringCallback, each taken from its
 * provider.
 */
package xyz.dramenia.ui

import androidx.appcompat.widget.AppCompatEditText
import dagger.internal.Factory
import feedback.shared.sdk.api.network.entities.Field
import javax.inject.Provider

internal class TextFieldFactory(
    private val editTextProvider: Provider<AppCompatEditText>,
    private val fieldProvider: Provider<Field>,
    private val themeProvider: Provider<DesignTokens>,
    private val listenerProvider: Provider<out StringCallback>,
) : Factory<FeedbackFieldView> {
    override fun get(): FeedbackFieldView =
        FeedbackFieldView(editTextProvider.get(), fieldProvider.get(), themeProvider.get(), listenerProvider.get())
}
