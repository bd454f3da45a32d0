/*
 * Dagger factory that builds a new NpsWidget on each get call, from the binding, design tokens and
 * IndexCallback providers.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import javax.inject.Provider

internal class ScreenPresenterFactory(
    private val bindingProvider: Provider<NpsFormBinding>,
    private val themeProvider: Provider<DesignTokens>,
    private val listenerProvider: Provider<out IndexCallback>,
) : Factory<NpsWidget> {
    override fun get(): NpsWidget = NpsWidget(bindingProvider.get(), themeProvider.get(), listenerProvider.get())
}
