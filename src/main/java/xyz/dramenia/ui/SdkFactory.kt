/*
 * Dagger factory for NetworkManager. Each get call asks every provider for a value and passes the
 * values to the module's provideSdkHelper.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class SdkFactory(
    private val module: EmptyHolder,
    private val networkApiProvider: Provider<NetworkApi>,
    private val appIdProvider: Provider<String>,
    private val logEventProvider: Provider<FeedbackLogger>,
    private val settingsProvider: Provider<LogSettings>,
    private val dbApiProvider: Provider<FeedbackCacheHelper>,
    private val externalListenerHelperProvider: Provider<SoftPageHolder>,
    private val campaignsHelperProvider: Provider<FieldRegistry>,
) : Factory<NetworkManager> {

    override fun get(): NetworkManager =
        Preconditions.checkNotNullFromProvides(
            module.provideSdkHelper(
                networkApiProvider.get(),
                appIdProvider.get(),
                logEventProvider.get(),
                settingsProvider.get(),
                dbApiProvider.get(),
                externalListenerHelperProvider.get(),
                campaignsHelperProvider.get(),
            )
        )
}
