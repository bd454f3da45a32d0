/*
 * Supplies the settings interactor: `get()` goes through `provideInstance` and
 * `proxyProvideInteractor` to `SettingsMvpModule.provideInteractor()`, which is called afresh each
 * time. DaggerSettingsComponent's DoubleCheck wrapper is what holds one result per component.
 */
package com.briritia.garledex.di.settings;

import com.briritia.garledex.mvp.main.settings.SettingsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsMvpModule_ProvideInteractorFactory
    implements Factory<SettingsContract.Interactor> {
  private final SettingsMvpModule module;

  public SettingsMvpModule_ProvideInteractorFactory(SettingsMvpModule module) {
    this.module = module;
  }

  @Override
  public SettingsContract.Interactor get() {
    return provideInstance(module);
  }

  public static SettingsContract.Interactor provideInstance(SettingsMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static SettingsMvpModule_ProvideInteractorFactory create(SettingsMvpModule module) {
    return new SettingsMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * This static entry point returns an interactor from a module without needing a factory
   * instance. A null result throws NullPointerException.
   */
  public static SettingsContract.Interactor proxyProvideInteractor(SettingsMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
