/*
 * Dagger factory that makes a new ApiConfig from the provided LogSettings on each get call.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import javax.inject.Provider

internal class StateFactory(private val settingsProvider: Provider<LogSettings>) : Factory<ApiConfig> {
    override fun get(): ApiConfig = ApiConfig(settingsProvider.get())
}
