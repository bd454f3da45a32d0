/*
 * Wires one rating field: the rating layout binding, rating listener and Field become
 * fixed-instance factories. PagesViewModelFactory combines them with the campaign's visitFactory
 * into a memoized viewProvider, which creates the RatingWidget on its first get.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class ListViewComponentHolder {
  public final CampaignComponent parentComponent;

  public Factory<RatingView.RatingListener> presenterFactory;

  public Provider<LayoutFeedbackFormRatingLayoutBinding> presenterProvider;

  public Factory<LayoutFeedbackFormRatingLayoutBinding> providerFactory;

  public Provider<RatingWidget> viewProvider;

  public ListViewComponentHolder(FeedbackSdkComponent appComponent,
      CampaignComponent campaignComponent, CampaignSession campaignSession, Field field,
      LayoutFeedbackFormRatingLayoutBinding headerBinding, RatingView.RatingListener ratingListener) {
    this.parentComponent = campaignComponent;
    // Runs after parentComponent is assigned, since initialize reads its visitFactory.
    initialize(field, headerBinding, ratingListener);
  }

  public void initialize(Field field, LayoutFeedbackFormRatingLayoutBinding headerBinding,
      RatingView.RatingListener ratingListener) {
    Factory<LayoutFeedbackFormRatingLayoutBinding> create = InstanceFactory.create(headerBinding);
    this.providerFactory = create;
    // Always yields the headerBinding passed in, because it wraps an InstanceFactory.
    this.presenterProvider = DoubleCheck.provider(create);
    this.presenterFactory = InstanceFactory.create(ratingListener);
    Factory create2 = InstanceFactory.create(field);
    Factory factory = this.providerFactory;
    Factory factory2 = this.parentComponent.visitFactory;
    Factory factory3 = this.presenterFactory;
    // Order matches the PagesViewModelFactory constructor: binding, visitFactory, listener, field,
    // and RatingWidget then receives them in that order.
    Provider<RatingWidget> provider =
        DoubleCheck.provider(new PagesViewModelFactory(factory, factory2, factory3, create2));
    this.viewProvider = provider;
  }
}
