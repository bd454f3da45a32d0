/*
 * Supplies FeedbackMessageDialog instances for dependency injection: each get call builds a new
 * dialog from the Activity and DesignTokens providers and does no caching of its own.
 */
package xyz.dramenia.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityViewModelFactory implements Factory<FeedbackMessageDialog> {
  public final Provider<Activity> activityProvider;

  public final Provider<DesignTokens> settingsProvider;

  public ActivityViewModelFactory(Provider<Activity> activityProvider,
      Factory<DesignTokens> settingsProvider) {
    this.activityProvider = activityProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FeedbackMessageDialog get() {
    return new FeedbackMessageDialog(activityProvider.get(), settingsProvider.get());
  }
}
