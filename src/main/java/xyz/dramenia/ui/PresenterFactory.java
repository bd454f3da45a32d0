package xyz.dramenia.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new TakeScreenshotController on every get().
 */
public final class PresenterFactory implements Factory {
  public final Provider parentProvider;

  public final Provider stateProvider;

  public PresenterFactory(Provider parentProvider,
      Provider stateProvider) {
    this.parentProvider = parentProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public final Object get() {
    // The casts require parentProvider to yield a BaseFeedbackForm and stateProvider to yield an
    // TakeScreenshotDialog.
    BaseFeedbackForm parent = (BaseFeedbackForm) parentProvider.get();
    TakeScreenshotDialog state = (TakeScreenshotDialog) stateProvider.get();
    return new TakeScreenshotController(parent, state);
  }
}
