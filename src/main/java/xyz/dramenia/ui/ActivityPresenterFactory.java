/*
 * Dagger-style factory that, on each get(), reads an Activity and a DesignTokens from its two
 * providers and combines them into a TakeScreenshotDialog, so both inputs are resolved when get()
 * runs rather than at construction.
 */
package xyz.dramenia.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new TakeScreenshotDialog on every call.
 */
public final class ActivityPresenterFactory implements Factory {
  public final Provider activityProvider;

  public final Provider presenterFactory;

  public ActivityPresenterFactory(Provider activityProvider,
      Factory presenterFactory) {
    this.activityProvider = activityProvider;
    this.presenterFactory = presenterFactory;
  }

  @Override
  public final Object get() {
    Activity activity = (Activity) activityProvider.get();
    // Each cast throws ClassCastException if its provider yields another type.
    DesignTokens presenter = (DesignTokens) presenterFactory.get();
    return new TakeScreenshotDialog(activity, presenter);
  }
}
