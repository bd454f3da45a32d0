/*
 * Creates the preferences store and the network manager from dependencies passed in. Each call
 * builds a new instance, so sharing one object is up to the caller.
 */
package xyz.dramenia.ui

import android.app.Application

/**
 * Module of the SDK's core graph.
 */
internal class EmptyHolder {
    fun provideCoreService(application: Application, settings: LogSettings): FeedbackPreferences =
        FeedbackPreferences(application, settings)

    /**
     * The arguments go to NetworkManager's constructor in the same order.
     */
    fun provideSdkHelper(
        networkApi: NetworkApi,
        appId: String,
        logEvent: FeedbackLogger,
        settings: LogSettings,
        dbApi: FeedbackCacheHelper,
        externalListenerHelper: SoftPageHolder,
        campaignsHelper: FieldRegistry,
    ): NetworkManager = NetworkManager(networkApi, appId, logEvent, settings, dbApi, externalListenerHelper, campaignsHelper)
}
