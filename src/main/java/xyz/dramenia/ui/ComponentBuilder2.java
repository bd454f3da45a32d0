/*
 * Builds a CampaignSession from the stored app and campaign components, with a fresh ViewModule
 * for each call.
 */
package xyz.dramenia.ui;

import dagger.internal.Preconditions;

public final class ComponentBuilder2 {
  public final FeedbackSdkComponent component;

  public final CampaignComponent module;

  public ComponentBuilder2(FeedbackSdkComponent component, CampaignComponent module) {
    this.component = component;
    this.module = module;
  }

  public CampaignSession create(CampaignListener listener, CampaignErrorListener errorListener) {
    // checkNotNull throws NullPointerException on a null listener before any session is built.
    Preconditions.checkNotNull(listener);
    Preconditions.checkNotNull(errorListener);
    return new CampaignSession(component, module, new ViewModule(), listener, errorListener);
  }
}
