/*
 * Creates a new RadioGroupWrapper on each get from a radio group binding, design tokens, a
 * Refreshable and a Field, reading every provider at call time.
 */
package xyz.dramenia.ui;

import dagger.internal.Factory;

import feedback.shared.sdk.api.network.entities.Field;

import javax.inject.Provider;

public final class ControllerViewModelFactory implements Factory<RadioGroupWrapper> {
  public final Provider<RadioGroupBinding> bindingProvider;

  public final Provider<Field> dataProvider;

  public final Provider<Refreshable> fieldProvider;

  public final Provider<DesignTokens> settingsProvider;

  /**
   * Arguments come in as binding, tokens, Refreshable, Field, which differs from the field
   * declaration order; callers must pass them in this order.
   */
  public ControllerViewModelFactory(Provider<RadioGroupBinding> bindingProvider,
      Factory<DesignTokens> settingsProvider, Provider<Refreshable> fieldProvider,
      Factory<Field> dataProvider) {
    this.bindingProvider = bindingProvider;
    this.settingsProvider = settingsProvider;
    this.fieldProvider = fieldProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public RadioGroupWrapper get() {
    return new RadioGroupWrapper(bindingProvider.get(), settingsProvider.get(), fieldProvider.get(), dataProvider.get());
  }
}
