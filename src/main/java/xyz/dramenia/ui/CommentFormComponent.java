/*
 * Wires one comment field in two stages. CommentPresenterFactory turns the placeholder and binding
 * into a memoized viewProvider. TextFieldFactory then combines that provider with the Field, the
 * campaign's visitFactory and the text listener into a memoized viewModelProvider. Both objects
 * are created lazily on their first get.
 */
package xyz.dramenia.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class CommentFormComponent {
  public Factory<FeedbackFormCommentLayoutBinding> dialogFactory;

  public final CampaignComponent parentComponent;

  public Factory<Field> providerFactory;

  public Provider<FeedbackFormCommentLayoutBinding> sheetProvider;

  public Provider viewModelProvider;

  public Provider viewProvider;

  public CommentFormComponent(FeedbackSdkComponent appComponent,
      CampaignComponent campaignComponent, CampaignSession campaignSession, Placeholder holder,
      Field field, FeedbackFormCommentLayoutBinding feedbackInputBinding,
      StringCallback commentTextListener) {
    this.parentComponent = campaignComponent;
    // initialize reads parentComponent.visitFactory, so parentComponent has to be set first.
    initialize(holder, field, feedbackInputBinding, commentTextListener);
  }

  public void initialize(Placeholder holder, Field field, FeedbackFormCommentLayoutBinding feedbackInputBinding,
      StringCallback commentTextListener) {
    Factory<FeedbackFormCommentLayoutBinding> create = InstanceFactory.create(feedbackInputBinding);
    this.dialogFactory = create;
    this.sheetProvider = DoubleCheck.provider(create);
    Provider provider = DoubleCheck.provider(new CommentPresenterFactory(holder, this.dialogFactory));
    // Must be assigned before the TextFieldFactory step, which reads it; otherwise that factory
    // would receive null.
    this.viewProvider = provider;
    this.providerFactory = InstanceFactory.create(field);
    Factory create2 = InstanceFactory.create(commentTextListener);
    Provider provider2 = this.viewProvider;
    Factory factory = this.providerFactory;
    Factory factory2 = this.parentComponent.visitFactory;
    // Because viewProvider is memoized, the object TextFieldFactory receives is the same one any
    // other viewProvider caller gets.
    this.viewModelProvider = DoubleCheck.provider(new TextFieldFactory(provider2, factory, factory2, create2));
  }
}
