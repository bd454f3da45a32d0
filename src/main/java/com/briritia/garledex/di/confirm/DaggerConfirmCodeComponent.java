/*
 * Injects the confirm-code interactor and presenter. The interactor receives the account
 * repository from the AppComponent, and the presenter receives a ConfirmCodeContract.Interactor
 * from the module plus the preferences repository from the AppComponent. The Builder collects an
 * optional ConfirmCodeMvpModule and a required AppComponent, and the private constructor copies
 * them in initialize. The module's interactor is wrapped in DoubleCheck, so one component gives
 * the same interactor to every presenter it injects, while the AppComponent methods are called
 * again on each injection.
 */
package com.briritia.garledex.di.confirm;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeContract;
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeInteractor;
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeInteractor_MembersInjector;
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodePresenter;
import com.briritia.garledex.mvp.auth.confirm.ConfirmCodePresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerConfirmCodeComponent implements ConfirmCodeComponent {
  /**
   * Kept for the component's lifetime and queried on each inject call for the account or
   * preferences repository.
   */
  private AppComponent appComponent;

  private Provider<ConfirmCodeContract.Interactor> provideInteractorProvider;

  private DaggerConfirmCodeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    // DoubleCheck.provider memoizes the factory: provideInteractor on the module runs at most once
    // per component, on the first presenter injection, and later get calls return that first
    // result.
    this.provideInteractorProvider = DoubleCheck.provider(ConfirmCodeMvpModule_ProvideInteractorFactory.create(builder.confirmCodeMvpModule));
  }

  @Override
  public void inject(ConfirmCodeInteractor interactor) {
    injectConfirmCodeInteractor(interactor);
  }

  @Override
  public void inject(ConfirmCodePresenter presenter) {
    injectConfirmCodePresenter(presenter);
  }

  private ConfirmCodeInteractor injectConfirmCodeInteractor(ConfirmCodeInteractor instance) {
    // accountRepository is requested on every injection, and a null from it throws before the
    // field is set.
    ConfirmCodeInteractor_MembersInjector.injectRepository(instance, Preconditions.checkNotNull(appComponent.accountRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ConfirmCodePresenter injectConfirmCodePresenter(ConfirmCodePresenter instance) {
    // The interactor is set before the preferences repository, so if the null check on the next
    // line throws, the presenter keeps its interactor but has no repository.
    ConfirmCodePresenter_MembersInjector.injectInteractor(instance, provideInteractorProvider.get());
    ConfirmCodePresenter_MembersInjector.injectPreferencesRepository(instance, Preconditions.checkNotNull(appComponent.preferencesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ConfirmCodeMvpModule confirmCodeMvpModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public ConfirmCodeComponent build() {
      // A missing module is replaced by a default-constructed ConfirmCodeMvpModule, which makes
      // calling confirmCodeMvpModule optional.
      if (confirmCodeMvpModule == null) {
        this.confirmCodeMvpModule = new ConfirmCodeMvpModule();
      }
      if (appComponent == null) {
        // The AppComponent, unlike the module, has no default, so build throws
        // IllegalStateException when it was never supplied.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfirmCodeComponent(this);
    }

    public Builder confirmCodeMvpModule(ConfirmCodeMvpModule confirmCodeMvpModule) {
      this.confirmCodeMvpModule = Preconditions.checkNotNull(confirmCodeMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
