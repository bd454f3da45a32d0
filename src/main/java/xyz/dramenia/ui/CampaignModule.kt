/*
 * Creates the per-campaign page cursor and result holder from the campaign.
 */
package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.CampaignPagesResult

/**
 * Module of the per-campaign graph.
 */
class CampaignModule {
    /**
     * The cursor starts at index 0 of the campaign's pages.
     */
    fun provideCampaignPages(campaign: Campaign): CampaignPageState = CampaignPageState(campaign.pages)

    /**
     * The result carries the campaign and project ids.
     */
    fun provideCampaignPagesResult(campaign: Campaign): CampaignPagesResult =
        CampaignPagesResult(campaign.campaignId, campaign.projectId)
}
