/*
 * A Dagger factory that, on each get, takes a campaign from the provider and builds pages from it
 * through the module. A null campaign throws at the !! assertion. A null result from the module
 * fails Dagger's not-null check.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.CampaignPagesResult
import javax.inject.Provider

class CampaignPagesFactory2(
    private val module: CampaignModule,
    private val campaignProvider: Provider<Campaign?>
) :
    Factory<CampaignPagesResult?> {

    override fun get(): CampaignPagesResult? {
        return provideCampaignPagesResult(module, campaignProvider.get())
    }

    fun provideCampaignPagesResult(
        instance: CampaignModule,
        campaign: Campaign?
    ): CampaignPagesResult {
        return Preconditions.checkNotNullFromProvides(instance.provideCampaignPagesResult(campaign!!))
    }
}
