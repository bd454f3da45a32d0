/*
 * Wires one NPS form: the binding and listener become fixed-instance factories.
 * ScreenPresenterFactory combines the binding, the campaign's visitFactory and the listener into a
 * memoized presenterProvider, built on its first get.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class NpsFormFactory {
  public final CampaignComponent parentComponent;

  public Factory<NpsFormBinding> dataFactory;

  public Provider presenterProvider;

  public Provider<NpsFormBinding> rateFactory;

  public NpsFormFactory(FeedbackSdkComponent appComponent,
      CampaignComponent campaignComponent, CampaignSession campaignSession,
      NpsFormBinding itemRatingLayoutBinding,
      NpsFormView.NpsFormListener npsFormListener) {
    this.parentComponent = campaignComponent;
    // Called after parentComponent is assigned because initialize reads its visitFactory.
    initialize(itemRatingLayoutBinding, npsFormListener);
  }

  public void initialize(NpsFormBinding itemRatingLayoutBinding,
      NpsFormView.NpsFormListener npsFormListener) {
    Factory<NpsFormBinding> create = InstanceFactory.create(itemRatingLayoutBinding);
    this.dataFactory = create;
    // rateFactory memoizes the instance factory, so it returns the same binding given to the
    // constructor.
    this.rateFactory = DoubleCheck.provider(create);
    Factory create2 = InstanceFactory.create(npsFormListener);
    Factory factory = this.dataFactory;
    Factory settingsFactory = this.parentComponent.visitFactory;
    Provider provider =
        DoubleCheck.provider(new ScreenPresenterFactory(factory, settingsFactory, create2));
    this.presenterProvider = provider;
  }
}
