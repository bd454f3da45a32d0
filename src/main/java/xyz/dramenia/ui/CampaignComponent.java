/*
 * Wires one campaign showing's objects by hand. The constructor wraps the given campaign and theme
 * as instance factories and builds the module-backed providers from them. newRouter opens a child
 * builder under the same parent, and inject fills a FeedbackController from this graph and the
 * parent's. DoubleCheck makes each module provider build its object once and return that same
 * object afterwards.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Campaign;

import javax.inject.Provider;

/**
 * Graph of one campaign showing. Its scoped providers (activity holder, page cursor, answers,
 * disposables) live as long as the showing, across dialog re-creation.
 */
public final class CampaignComponent {
  public final FeedbackSdkComponent parentComponent;

  public final Campaign campaign;

  public final DesignTokens session;

  public Factory<Campaign> campaignFactory;

  public Factory<DesignTokens> visitFactory;

  public Provider privacyProvider;

  public Provider pagesProvider;

  public Provider resultProvider;

  public Provider disposables;

  public CampaignComponent(FeedbackSdkComponent parentComponent, CampaignModule module,
      Campaign campaign, DesignTokens theme) {
    this.parentComponent = parentComponent;
    this.campaign = campaign;
    // session and visitFactory both carry the theme argument.
    this.session = theme;
    campaignFactory = InstanceFactory.create(campaign);
    visitFactory = InstanceFactory.create(theme);
    privacyProvider = DoubleCheck.provider(new ViewStateFactory(module));
    // Both page providers read the same campaign instance through campaignFactory.
    pagesProvider = DoubleCheck.provider(new CampaignPagesFactory(module, campaignFactory));
    resultProvider = DoubleCheck.provider(new CampaignPagesFactory2(module, campaignFactory));
    disposables = DoubleCheck.provider(new CompositeDisposableFactory(module));
  }

  public ComponentBuilder2 newRouter() {
    return new ComponentBuilder2(parentComponent, this);
  }

  /**
   * Raw providers are cast here; a provider yielding another type fails with ClassCastException at
   * injection.
   */
  public void inject(FeedbackController instance) {
    instance.currentActivityHelper = (CurrentActivityHelper) privacyProvider.get();
    instance.compositeDisposable = (io.reactivex.rxjava3.disposables.CompositeDisposable) disposables.get();
    // These two come from the parent component's providers rather than this graph's.
    instance.campaignResultListener = (CampaignEventListener) parentComponent.userFactory.get();
    instance.mLogEvent = (FeedbackLogger) parentComponent.checkProvider.get();
  }
}
