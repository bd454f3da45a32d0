/*
 * Creates a new RatingWidget on each get from a rating layout binding, design tokens, a
 * ProgressCallback and a Field, read from the providers at call time.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class PagesViewModelFactory implements Factory<RatingWidget> {
  public final Provider<LayoutFeedbackFormRatingLayoutBinding> blockProvider;

  public final Provider<Field> fieldProvider;

  public final Provider<ProgressCallback> pagesProvider;

  public final Provider<DesignTokens> settingsProvider;

  /**
   * Parameters come in as binding, tokens, ProgressCallback, Field; this is the order get passes
   * them on and the order ListViewComponentHolder supplies them.
   */
  public PagesViewModelFactory(Provider<LayoutFeedbackFormRatingLayoutBinding> blockProvider,
      Factory<DesignTokens> settingsProvider, Provider<ProgressCallback> pagesProvider,
      Factory<Field> fieldProvider) {
    this.blockProvider = blockProvider;
    this.settingsProvider = settingsProvider;
    this.pagesProvider = pagesProvider;
    this.fieldProvider = fieldProvider;
  }

  @Override
  public RatingWidget get() {
    return new RatingWidget(blockProvider.get(), settingsProvider.get(), pagesProvider.get(), fieldProvider.get());
  }
}
