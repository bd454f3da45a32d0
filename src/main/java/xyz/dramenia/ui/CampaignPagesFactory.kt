/*
 * Dagger factory that, on each get(), pulls a Campaign from the injected provider, passes it to
 * module.provideCampaignPages, and rejects a null result.
 */
package xyz.dramenia.ui

import dagger.internal.Factory
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.Campaign
import javax.inject.Provider

class CampaignPagesFactory(
  private val module: CampaignModule,
  campaignProvider: Factory<Campaign>
) : Factory<CampaignPageState> {
  private val campaignProvider: Provider<Campaign> = campaignProvider

  override fun get(): CampaignPageState {
    return Preconditions.checkNotNullFromProvides(module.provideCampaignPages(campaignProvider.get()))
  }
}
