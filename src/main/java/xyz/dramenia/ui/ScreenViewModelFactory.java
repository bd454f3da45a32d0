/*
 * Creates a new SmileButtons on each get from a radio binding, design tokens, a Field and a
 * Refreshable, reading every provider at call time.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class ScreenViewModelFactory implements Factory<SmileButtons> {
  public final Provider<RadioBinding> blockProvider;

  public final Provider<Field> fieldProvider;

  public final Provider<Refreshable> pagesProvider;

  public final Provider<DesignTokens> settingsProvider;

  /**
   * Here the Field comes third and the Refreshable fourth, unlike ControllerViewModelFactory,
   * where the Refreshable comes before the Field.
   */
  public ScreenViewModelFactory(Provider<RadioBinding> blockProvider,
      Factory<DesignTokens> settingsProvider, Provider<Field> fieldProvider,
      Factory<Refreshable> pagesProvider) {
    this.blockProvider = blockProvider;
    this.settingsProvider = settingsProvider;
    this.fieldProvider = fieldProvider;
    this.pagesProvider = pagesProvider;
  }

  @Override
  public SmileButtons get() {
    return new SmileButtons(blockProvider.get(), settingsProvider.get(), fieldProvider.get(), pagesProvider.get());
  }
}
