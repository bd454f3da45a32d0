package xyz.dramenia.ui;

import feedback.shared.sdk.api.network.entities.Campaign;
import feedback.shared.sdk.api.network.entities.CampaignPagesResult;

/**
 * onCampaignFinished also receives the campaign and whether it was finished (not terminated).
 */
public interface CampaignEventListener {
  void onCampaignStarted(Campaign campaign);

  void onFieldCompleted(Campaign campaign, FormField page);

  void onCampaignFinished(CampaignPagesResult pagesResult, Campaign campaign, boolean isLast);
}
