/*
 * Wires one check field: the given binding, listener and Field are wrapped as fixed-instance
 * factories. QuestionFactory combines them with the campaign component's visitFactory into a
 * memoized provider. The object is created only on the first presenterProvider get.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class CheckFieldFactory {
  public Factory<FeedbackFormCheckLayoutBinding> contextFactory;

  public Factory<CheckFieldListener> handlerFactory;

  public final CampaignComponent parentComponent;

  public Provider presenterProvider;

  public Provider<FeedbackFormCheckLayoutBinding> statusProvider;

  public CheckFieldFactory(FeedbackSdkComponent ixreNiaComponent,
      CampaignComponent campaignComponent, CampaignSession campaignSession, Field field,
      FeedbackFormCheckLayoutBinding feedbackStatusBinding, CheckFieldListener checkFieldListener) {
    this.parentComponent = campaignComponent;
    // Runs after parentComponent is assigned because initialize reads
    // parentComponent.visitFactory.
    initialize(field, feedbackStatusBinding, checkFieldListener);
  }

  public void initialize(Field field, FeedbackFormCheckLayoutBinding feedbackStatusBinding,
      CheckFieldListener checkFieldListener) {
    Factory<FeedbackFormCheckLayoutBinding> create = InstanceFactory.create(feedbackStatusBinding);
    this.contextFactory = create;
    // Wraps an InstanceFactory, so get always returns the binding passed to the constructor.
    this.statusProvider = DoubleCheck.provider(create);
    this.handlerFactory = InstanceFactory.create(checkFieldListener);
    Factory create2 = InstanceFactory.create(field);
    Factory factory = this.contextFactory;
    Factory settingsFactory = this.parentComponent.visitFactory;
    Factory listenerFactory = this.handlerFactory;
    // Arguments go in the order binding, visitFactory, listener, field.
    Provider provider = DoubleCheck.provider(new QuestionFactory(factory, settingsFactory, listenerFactory, create2));
    this.presenterProvider = provider;
  }
}
