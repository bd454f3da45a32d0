/*
 * Wires the sign-in presenter and interactor. A builder collects an AppComponent and a
 * SignInMvpModule, and the component wraps the module's interactor factory in a single-instance
 * provider. The two inject methods fill fields on objects the caller already created: the
 * presenter gets the module's interactor, and the interactor gets its account, preferences and
 * login helpers from the AppComponent. Each object must be passed to its own inject call, because
 * injecting the presenter does not inject the interactor here.
 */
package com.briritia.garledex.di.signin;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.auth.signin.SignInContract;
import com.briritia.garledex.mvp.auth.signin.SignInInteractor;
import com.briritia.garledex.mvp.auth.signin.SignInInteractor_MembersInjector;
import com.briritia.garledex.mvp.auth.signin.SignInPresenter;
import com.briritia.garledex.mvp.auth.signin.SignInPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignInComponent implements SignInComponent {
  private Provider<SignInContract.Interactor> provideInteractorProvider;

  private AppComponent appComponent;

  private DaggerSignInComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck makes the module's provideInteractor run at most once per component, so every
    // presenter injected by this component shares one interactor.
    this.provideInteractorProvider =
        DoubleCheck.provider(
            SignInMvpModule_ProvideInteractorFactory.create(builder.signInMvpModule));

    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(SignInPresenter signInPresenter) {
    injectSignInPresenter(signInPresenter);
  }

  @Override
  public void inject(SignInInteractor signInInteractor) {
    injectSignInInteractor(signInInteractor);
  }

  private SignInPresenter injectSignInPresenter(SignInPresenter instance) {
    SignInPresenter_MembersInjector.injectInteractor(instance, provideInteractorProvider.get());
    return instance;
  }

  private SignInInteractor injectSignInInteractor(SignInInteractor instance) {
    // The three fields are set in order; if a later AppComponent getter returns null, the
    // NullPointerException leaves the earlier fields already assigned.
    SignInInteractor_MembersInjector.injectAccountRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(),
            "Cannot return null from a non-@Nullable component method"));
    SignInInteractor_MembersInjector.injectPreferencesRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    SignInInteractor_MembersInjector.injectLoginUtils(
        instance,
        Preconditions.checkNotNull(
            appComponent.loginUtils(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private SignInMvpModule signInMvpModule;

    private AppComponent appComponent;

    private Builder() {}

    public SignInComponent build() {
      // A missing module is created with its no-argument constructor, but a missing AppComponent
      // fails here with IllegalStateException, so appComponent(...) must be called before build().
      if (signInMvpModule == null) {
        this.signInMvpModule = new SignInMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignInComponent(this);
    }

    public Builder signInMvpModule(SignInMvpModule signInMvpModule) {
      this.signInMvpModule = Preconditions.checkNotNull(signInMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
