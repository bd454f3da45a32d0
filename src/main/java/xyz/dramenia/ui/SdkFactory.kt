package xyz.dramenia.ui

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SdkFactory(
    private val module: SdkModule,
    private val networkApiProvider: Provider<NetworkApi>,
    private val appIdProvider: Provider<String>,
    private val logEventProvider: Provider<FeedbackLogger>,
    private val settingsProvider: Provider<SdkSettings>,
    private val dbApiProvider: Provider<DbApi>,
    private val externalListenerHelperProvider: Provider<SoftPageHolder>,
    private val campaignsHelperProvider: Provider<FieldRegistry>,
) : Factory<SdkHelper> {

    override fun get(): SdkHelper =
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
