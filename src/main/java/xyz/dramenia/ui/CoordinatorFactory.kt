/*
 * Dagger factory for CampaignTracker. The tracker is built empty and then given its logger,
 * network manager, field registry, page holder, finish listener, properties holder and settings.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the CampaignTracker that reports campaign events and sends their results.
 */
internal class CoordinatorFactory(
    private val logEventProvider: Provider<FeedbackLogger>,
    private val networkManagerProvider: Provider<NetworkManager>,
    private val campaignsHelperProvider: Provider<FieldRegistry>,
    private val externalListenerHelperProvider: Provider<SoftPageHolder>,
    private val campaignFinishListenerProvider: Provider<CampaignFinishListener>,
    private val propertiesHelperProvider: Provider<MapHolder>,
    private val settingsProvider: Provider<LogSettings>,
) : Factory<CampaignTracker> {
    /**
     * Property injection: each get creates a new tracker and pulls each provider once; the fields
     * are set only after construction, so the constructor cannot use them.
     */
    override fun get(): CampaignTracker = CampaignTracker().apply {
        logEvent = logEventProvider.get()
        networkManager = networkManagerProvider.get()
        campaignsHelper = campaignsHelperProvider.get()
        externalListenerHelper = externalListenerHelperProvider.get()
        campaignFinishListener = campaignFinishListenerProvider.get()
        uxFbOnPropertiesHelper = propertiesHelperProvider.get()
        sdkSettings = settingsProvider.get()
    }
}
