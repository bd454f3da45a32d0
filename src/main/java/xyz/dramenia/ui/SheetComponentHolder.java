/*
 * Wires one email field in two stages. EmailEditTextFactory turns the config and comment binding
 * into a memoized presenterProvider. TextFieldFactory then combines that provider with the Field,
 * the campaign's visitFactory and the email listener into a memoized viewModelProvider. Both
 * objects are built lazily on their first get.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class SheetComponentHolder {
  public Factory<FeedbackCommentBinding> dialogFactory;

  public Factory<Field> fieldFactory;

  public final CampaignComponent parentComponent;

  public Provider<FeedbackCommentBinding> panelProvider;

  public Provider presenterProvider;

  public Provider viewModelProvider;

  public SheetComponentHolder(FeedbackSdkComponent appComponent,
      CampaignComponent campaignComponent, CampaignSession campaignSession, EmptyConfig config,
      Field field, FeedbackCommentBinding feedbackCommentBinding,
      StringCallback emailValueListener) {
    this.parentComponent = campaignComponent;
    // initialize reads parentComponent.visitFactory, so parentComponent must already be set.
    initialize(config, field, feedbackCommentBinding, emailValueListener);
  }

  public void initialize(EmptyConfig config, Field field,
      FeedbackCommentBinding feedbackCommentBinding, StringCallback emailValueListener) {
    Factory<FeedbackCommentBinding> create = InstanceFactory.create(feedbackCommentBinding);
    this.dialogFactory = create;
    this.panelProvider = DoubleCheck.provider(create);
    Provider provider = DoubleCheck.provider(new EmailEditTextFactory(config, this.dialogFactory));
    // Must be set before the TextFieldFactory step below, which passes it on as provider2.
    this.presenterProvider = provider;
    this.fieldFactory = InstanceFactory.create(field);
    Factory create2 = InstanceFactory.create(emailValueListener);
    Provider provider2 = this.presenterProvider;
    Factory factory = this.fieldFactory;
    Factory factory2 = this.parentComponent.visitFactory;
    // Uses the same TextFieldFactory as the comment field, differing only in the first provider
    // and the listener.
    this.viewModelProvider = DoubleCheck.provider(new TextFieldFactory(provider2, factory, factory2, create2));
  }
}
