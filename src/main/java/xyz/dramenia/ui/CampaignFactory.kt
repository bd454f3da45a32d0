/*
 * Dagger factory that builds a new FeedbackDialog on each get from the close listener, activity
 * helper, campaign, settings and theme providers.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import feedback.shared.sdk.api.network.entities.Campaign
import javax.inject.Provider

/**
 * Builds the bottom-sheet wrapper of a campaign.
 */
internal class CampaignFactory(
    private val listenerProvider: Provider<out DialogCloseListener>,
    private val activityHelperProvider: Provider<*>,
    private val campaignProvider: Provider<Campaign>,
    private val settingsProvider: Provider<*>,
    private val themeProvider: Provider<DesignTokens>,
) : Factory<FeedbackDialog> {
    /**
     * Untyped providers are cast; a wrong binding fails here with ClassCastException.
     */
    override fun get(): FeedbackDialog = FeedbackDialog(
        listenerProvider.get(),
        activityHelperProvider.get() as CurrentActivityHelper,
        campaignProvider.get(),
        settingsProvider.get() as LogSettings,
        themeProvider.get()
    )
}
