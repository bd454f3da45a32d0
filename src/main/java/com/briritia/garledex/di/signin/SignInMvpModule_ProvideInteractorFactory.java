/*
 * Adapts SignInMvpModule.provideInteractor to a Provider: get, provideInstance and
 * proxyProvideInteractor each delegate to the next, ending in the module call with a null check.
 */
package com.briritia.garledex.di.signin;

import com.briritia.garledex.mvp.auth.signin.SignInContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignInMvpModule_ProvideInteractorFactory
    implements Factory<SignInContract.Interactor> {
  private final SignInMvpModule module;

  public SignInMvpModule_ProvideInteractorFactory(SignInMvpModule module) {
    this.module = module;
  }

  @Override
  public SignInContract.Interactor get() {
    return provideInstance(module);
  }

  public static SignInContract.Interactor provideInstance(SignInMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static SignInMvpModule_ProvideInteractorFactory create(SignInMvpModule module) {
    return new SignInMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * Calls the module every time with no caching, so repeated get() calls produce whatever the
   * module returns; a null result throws NullPointerException with the message below.
   */
  public static SignInContract.Interactor proxyProvideInteractor(SignInMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
