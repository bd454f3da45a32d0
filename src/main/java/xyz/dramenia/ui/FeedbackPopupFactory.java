/*
 * Dagger-style factory that resolves five dependencies on every get() and builds a new
 * FeedbackPopup from them. Nothing is cached here; the wrapped providers decide whether each
 * dependency is shared.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;

import feedback.shared.sdk.api.network.entities.Campaign;

import javax.inject.Provider;

public final class FeedbackPopupFactory implements Factory {
  public final Provider dataSourceProvider;

  public final Provider localeProvider;

  public final Provider campaignFactory;

  public final Provider userFactory;

  public final Provider configFactory;

  /**
   * Three parameters are typed Factory but stored as Provider. Dagger's Factory extends Provider,
   * so the assignment is valid.
   */
  public FeedbackPopupFactory(Factory dataSourceProvider,
      Provider localeProvider, Factory campaignFactory,
      Factory userFactory, Factory configFactory) {
    this.dataSourceProvider = dataSourceProvider;
    this.localeProvider = localeProvider;
    this.campaignFactory = campaignFactory;
    this.userFactory = userFactory;
    this.configFactory = configFactory;
  }

  @Override
  public final Object get() {
    // Resolution runs in argument order. If a provider yields another type, the cast throws before
    // the popup is constructed.
    DialogCloseListener dataSource = (DialogCloseListener) dataSourceProvider.get();
    CurrentActivityHelper locale = (CurrentActivityHelper) localeProvider.get();
    Campaign campaign = (Campaign) campaignFactory.get();
    LogSettings user = (LogSettings) userFactory.get();
    DesignTokens config = (DesignTokens) configFactory.get();
    // Each call returns a distinct popup, even if every dependency is a shared instance.
    return new FeedbackPopup(dataSource, locale, campaign, user, config);
  }
}
