/*
 * Turns SignUpMvpModule.provideSignUpInteractor into a Provider used by the sign-up component; get
 * delegates through provideInstance to proxyProvideSignUpInteractor.
 */
package com.briritia.garledex.di.signup;

import com.briritia.garledex.mvp.auth.signup.SignUpContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignUpMvpModule_ProvideSignUpInteractorFactory
    implements Factory<SignUpContract.Interactor> {
  private final SignUpMvpModule module;

  public SignUpMvpModule_ProvideSignUpInteractorFactory(SignUpMvpModule module) {
    this.module = module;
  }

  @Override
  public SignUpContract.Interactor get() {
    return provideInstance(module);
  }

  public static SignUpContract.Interactor provideInstance(SignUpMvpModule module) {
    return proxyProvideSignUpInteractor(module);
  }

  public static SignUpMvpModule_ProvideSignUpInteractorFactory create(SignUpMvpModule module) {
    return new SignUpMvpModule_ProvideSignUpInteractorFactory(module);
  }

  /**
   * No caching happens here: each call reaches the module again, and the component's DoubleCheck
   * wrapper is what limits it to one call. A null from the module throws NullPointerException.
   */
  public static SignUpContract.Interactor proxyProvideSignUpInteractor(SignUpMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSignUpInteractor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
