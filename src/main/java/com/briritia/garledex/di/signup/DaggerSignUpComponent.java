/*
 * Wires sign-up objects: the builder supplies an AppComponent and a SignUpMvpModule, the presenter
 * receives the module's interactor through a single-instance provider, and the interactor receives
 * only an account repository from the AppComponent. Both inject methods fill fields on objects
 * created elsewhere, and each object needs its own inject call.
 */
package com.briritia.garledex.di.signup;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.auth.signup.SignUpContract;
import com.briritia.garledex.mvp.auth.signup.SignUpInteractor;
import com.briritia.garledex.mvp.auth.signup.SignUpInteractor_MembersInjector;
import com.briritia.garledex.mvp.auth.signup.SignUpPresenter;
import com.briritia.garledex.mvp.auth.signup.SignUpPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignUpComponent implements SignUpComponent {
  private Provider<SignUpContract.Interactor> provideSignUpInteractorProvider;

  private AppComponent appComponent;

  private DaggerSignUpComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Wrapped in DoubleCheck so provideSignUpInteractor runs once per component and all presenters
    // it injects share that interactor; the module is read now, so it must be set before this
    // constructor runs, which build() guarantees.
    this.provideSignUpInteractorProvider =
        DoubleCheck.provider(
            SignUpMvpModule_ProvideSignUpInteractorFactory.create(builder.signUpMvpModule));

    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(SignUpPresenter signUpPresenter) {
    injectSignUpPresenter(signUpPresenter);
  }

  @Override
  public void inject(SignUpInteractor signUpInteractor) {
    injectSignUpInteractor(signUpInteractor);
  }

  private SignUpPresenter injectSignUpPresenter(SignUpPresenter instance) {
    SignUpPresenter_MembersInjector.injectInteractor(
        instance, provideSignUpInteractorProvider.get());
    return instance;
  }

  private SignUpInteractor injectSignUpInteractor(SignUpInteractor instance) {
    // The AppComponent getter is called on each inject, and a null result throws
    // NullPointerException before the field is set.
    SignUpInteractor_MembersInjector.injectAccountRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private SignUpMvpModule signUpMvpModule;

    private AppComponent appComponent;

    private Builder() {}

    public SignUpComponent build() {
      // Only the AppComponent is mandatory; the module falls back to a fresh default instance.
      if (signUpMvpModule == null) {
        this.signUpMvpModule = new SignUpMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignUpComponent(this);
    }

    public Builder signUpMvpModule(SignUpMvpModule signUpMvpModule) {
      this.signUpMvpModule = Preconditions.checkNotNull(signUpMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
