/*
 * Wires the privacy block: the Privacy data, its binding, a LayoutInflater and the transform
 * listener become fixed-instance factories. PrivacyFactory combines them with the campaign's
 * visitFactory into a memoized providerInstance, created on its first get.
 */
package xyz.dramenia.ui;

import android.view.LayoutInflater;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Privacy;

import javax.inject.Provider;

public final class PrivacyComponentHolder {
  public Factory<PrivacyFormBinding> dataFactory;

  public Factory<Privacy> domainFactory;

  public Factory<LayoutInflater> infoFactory;

  public final CampaignComponent parentComponent;

  public Provider providerInstance;

  public PrivacyComponentHolder(FeedbackSdkComponent appComponent,
      CampaignComponent campaignComponent, CampaignSession campaignSession, Privacy privacy,
      PrivacyFormBinding cardListBinding, LayoutInflater layoutInflater,
      PrivacyField.PrivacyTransformListener privacyTransformListener) {
    this.parentComponent = campaignComponent;
    // initialize reads parentComponent.visitFactory, so the assignment above must come first.
    initialize(privacy, cardListBinding, layoutInflater, privacyTransformListener);
  }

  public void initialize(Privacy privacy, PrivacyFormBinding cardListBinding,
      LayoutInflater layoutInflater, PrivacyField.PrivacyTransformListener privacyTransformListener) {
    this.domainFactory = InstanceFactory.create(privacy);
    this.dataFactory = InstanceFactory.create(cardListBinding);
    this.infoFactory = InstanceFactory.create(layoutInflater);
    Factory create = InstanceFactory.create(privacyTransformListener);
    Factory factory = this.domainFactory;
    Factory factory2 = this.dataFactory;
    Factory factory3 = this.infoFactory;
    Factory factory4 = this.parentComponent.visitFactory;
    // Argument order is privacy, binding, inflater, visitFactory, listener. Each InstanceFactory
    // already returns one fixed object, so only the resulting PrivacyFactory needs memoizing.
    this.providerInstance = DoubleCheck.provider(new PrivacyFactory(factory, factory2, factory3, factory4, create));
  }
}
