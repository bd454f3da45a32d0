package xyz.dramenia.ui;

import feedback.shared.sdk.api.network.entities.Campaign;
import feedback.shared.sdk.api.network.entities.CampaignPagesResult;

/**
 * onPagesLoaded also receives the campaign and a boolean flag.
 */
public interface CampaignEventListener {
  void onCampaign(Campaign campaign);

  void onCampaignWithPage(Campaign campaign, FormField page);

  void onPagesLoaded(CampaignPagesResult pagesResult, Campaign campaign, boolean isLast);
}
