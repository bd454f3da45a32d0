/*
 * Builds and applies the restore screen's object graph. A Builder collects a RestoreMvpModule and
 * an AppComponent, `build()` checks them, and `initialize` copies out what the inject methods
 * need. The presenter receives the interactor produced by the module through a cached provider, so
 * every presenter injected by one component gets the same interactor. The interactor receives its
 * account repository from the AppComponent.
 */
package com.briritia.garledex.di.restore;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.auth.restore.RestoreContract;
import com.briritia.garledex.mvp.auth.restore.RestoreInteractor;
import com.briritia.garledex.mvp.auth.restore.RestoreInteractor_MembersInjector;
import com.briritia.garledex.mvp.auth.restore.RestorePresenter;
import com.briritia.garledex.mvp.auth.restore.RestorePresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRestoreComponent implements RestoreComponent {
  private Provider<RestoreContract.Interactor> provideInteractorProvider;

  private AppComponent appComponent;

  private DaggerRestoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck memoizes the factory, so `provideInteractor()` on the module runs at most once
    // per component instance, on the first `get()`.
    this.provideInteractorProvider =
        DoubleCheck.provider(
            RestoreMvpModule_ProvideInteractorFactory.create(builder.restoreMvpModule));

    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(RestorePresenter presenter) {
    injectRestorePresenter(presenter);
  }

  @Override
  public void inject(RestoreInteractor interactor) {
    injectRestoreInteractor(interactor);
  }

  private RestorePresenter injectRestorePresenter(RestorePresenter instance) {
    RestorePresenter_MembersInjector.injectInteractor(instance, provideInteractorProvider.get());
    return instance;
  }

  private RestoreInteractor injectRestoreInteractor(RestoreInteractor instance) {
    // A null from `accountRepository()` becomes a NullPointerException here instead of being
    // stored in the interactor's field.
    RestoreInteractor_MembersInjector.injectRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private RestoreMvpModule restoreMvpModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module is optional and defaults to a new instance. The AppComponent has no default, so
     * calling `build()` without `appComponent(...)` throws IllegalStateException.
     */
    public RestoreComponent build() {
      if (restoreMvpModule == null) {
        this.restoreMvpModule = new RestoreMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRestoreComponent(this);
    }

    public Builder restoreMvpModule(RestoreMvpModule restoreMvpModule) {
      // Passing null fails at once with NullPointerException; it is not treated as "use the
      // default module" at build time.
      this.restoreMvpModule = Preconditions.checkNotNull(restoreMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
