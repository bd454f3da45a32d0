package xyz.dramenia.ui;

import feedback.shared.sdk.api.network.entities.Campaign;

/**
 * Makes the graph of one campaign showing under the SDK's component.
 */
public final class CampaignComponentBuilder {
  public final FeedbackSdkComponent component;

  public CampaignComponentBuilder(FeedbackSdkComponent component) {
    this.component = component;
  }

  /**
   * Every call makes a new graph with fresh scoped state.
   */
  public CampaignComponent create(Campaign campaign, DesignTokens theme) {
    return new CampaignComponent(component, new CampaignModule(), campaign, theme);
  }
}
