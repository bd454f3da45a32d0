/*
 * Per-campaign dependency graph built from an app-level component and a campaign component. The
 * constructor stores both parents. initialize then wires the listener instances into memoized
 * providers for the feedback popup, the dialog wrapper and the campaign view, each built from the
 * parents' providers. inject fills a CampaignController2 with these objects and with campaign data
 * from the campaign component.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.CampaignPagesResult;

import javax.inject.Provider;

public final class CampaignSession implements PagesComponent {
  public Factory<CampaignListener> contextFactory;

  public final CampaignComponent moduleInstance;

  public final FeedbackSdkComponent parentComponent;

  public final CampaignSession self = this;

  public Provider wrapperProvider;

  public Provider dismissListenerProvider;

  public Provider viewProvider;

  public CampaignSession(FeedbackSdkComponent appComponent,
      CampaignComponent campaignComponent, ViewModule module,
      CampaignListener campaignListener, CampaignErrorListener campaignErrorListener) {
    this.parentComponent = appComponent;
    this.moduleInstance = campaignComponent;
    // Must run after both parent fields are set, because initialize reads moduleInstance and
    // parentComponent and would throw NullPointerException if either were still null.
    initialize(module, campaignListener, campaignErrorListener);
  }

  public void initialize(ViewModule module, CampaignListener campaignListener,
      CampaignErrorListener campaignErrorListener) {
    // This factory must be set first. Both FeedbackPopupFactory and the inner CampaignFactory below take
    // it.
    Factory<CampaignListener> create = InstanceFactory.create(campaignListener);
    this.contextFactory = create;
    FeedbackPopupFactory create2 = new FeedbackPopupFactory(create, this.moduleInstance.privacyProvider, this.moduleInstance.campaignFactory, this.parentComponent.presenterFactory, this.moduleInstance.visitFactory);
    // DoubleCheck memoizes: the first get builds the popup, and every later get on this session
    // returns that same object.
    Provider provider = DoubleCheck.provider(create2);
    this.dismissListenerProvider = provider;
    this.wrapperProvider = DoubleCheck.provider(new DialogWrapperFactory(module, this.moduleInstance.campaignFactory, provider, (Provider) DoubleCheck.provider(new CampaignFactory(this.contextFactory, this.moduleInstance.privacyProvider, this.moduleInstance.campaignFactory, this.parentComponent.presenterFactory, this.moduleInstance.visitFactory))));
    Factory create3 = InstanceFactory.create(campaignErrorListener);
    Factory factory = this.moduleInstance.campaignFactory;
    Provider provider2 = this.moduleInstance.pagesProvider;
    Provider provider3 = this.moduleInstance.disposables;
    Provider provider4 = this.moduleInstance.privacyProvider;
    Provider provider5 = this.parentComponent.uuIdProvider;
    Provider provider6 = this.wrapperProvider;
    // Reads wrapperProvider through provider6, so the wrapper provider has to be assigned before
    // this line.
    this.viewProvider = DoubleCheck.provider(new CampaignViewFactory(factory, provider2, create3, provider3, provider4, provider5, provider6));
  }

  public void inject(CampaignController2 instance) {
    // wrapperProvider and viewProvider are memoized, so repeated inject calls hand out the same
    // wrapper and view objects.
    instance.campaignDialogWrapper = (BaseFeedbackForm) this.wrapperProvider.get();
    instance.currentCampaign = this.moduleInstance.campaign;
    instance.campaignPages = (CampaignPageState) this.moduleInstance.pagesProvider.get();
    instance.setCampaignPagesResult((CampaignPagesResult) this.moduleInstance.resultProvider.get());
    instance.setCampaignUi((CampaignEventListener) this.parentComponent.userFactory.get());
    instance.transformManager = (CampaignPageController) this.viewProvider.get();
  }
}
