/*
 * Wires the settings screen: the Builder supplies a SettingsMvpModule (defaulting to a new one)
 * and a required AppComponent, and the two inject methods fill a presenter or an interactor. The
 * presenter gets the module's interactor through a provider that caches its first result, so every
 * presenter injected by one component receives the same interactor. The interactor gets its
 * account repository from the AppComponent.
 */
package com.briritia.garledex.di.settings;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.main.settings.SettingsContract;
import com.briritia.garledex.mvp.main.settings.SettingsInteractor;
import com.briritia.garledex.mvp.main.settings.SettingsInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.settings.SettingsPresenter;
import com.briritia.garledex.mvp.main.settings.SettingsPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsComponent implements SettingsComponent {
  private AppComponent appComponent;

  private Provider<SettingsContract.Interactor> provideInteractorProvider;

  private DaggerSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // Wrapping in DoubleCheck is what makes the interactor one per component. Without it, each
    // presenter injection would call `provideInteractor()` again.
    this.provideInteractorProvider =
        DoubleCheck.provider(
            SettingsMvpModule_ProvideInteractorFactory.create(builder.settingsMvpModule));
  }

  @Override
  public void inject(SettingsInteractor interactor) {
    injectSettingsInteractor(interactor);
  }

  @Override
  public void inject(SettingsPresenter presenter) {
    injectSettingsPresenter(presenter);
  }

  private SettingsInteractor injectSettingsInteractor(SettingsInteractor instance) {
    // `accountRepository()` is called on every injection, and its result is null-checked before
    // being stored.
    SettingsInteractor_MembersInjector.injectAccountRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenter_MembersInjector.injectInteractor(instance, provideInteractorProvider.get());
    return instance;
  }

  public static final class Builder {
    private SettingsMvpModule settingsMvpModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fills in the default module first, then requires the AppComponent, throwing
     * IllegalStateException when it was never set.
     */
    public SettingsComponent build() {
      if (settingsMvpModule == null) {
        this.settingsMvpModule = new SettingsMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder settingsMvpModule(SettingsMvpModule settingsMvpModule) {
      // Null is refused here rather than being replaced later by the default module.
      this.settingsMvpModule = Preconditions.checkNotNull(settingsMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
