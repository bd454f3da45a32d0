/*
 * Supplies the restore interactor by delegating to `RestoreMvpModule.provideInteractor()`.
 * `get()`, `provideInstance` and `proxyProvideInteractor` each pass the module one step down, and
 * none of them caches, so every `get()` calls the module again and caching is left to a wrapping
 * provider.
 */
package com.briritia.garledex.di.restore;

import com.briritia.garledex.mvp.auth.restore.RestoreContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestoreMvpModule_ProvideInteractorFactory
    implements Factory<RestoreContract.Interactor> {
  private final RestoreMvpModule module;

  public RestoreMvpModule_ProvideInteractorFactory(RestoreMvpModule module) {
    this.module = module;
  }

  @Override
  public RestoreContract.Interactor get() {
    return provideInstance(module);
  }

  public static RestoreContract.Interactor provideInstance(RestoreMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static RestoreMvpModule_ProvideInteractorFactory create(RestoreMvpModule module) {
    return new RestoreMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * A null return from the module method becomes a NullPointerException carrying the message
   * below.
   */
  public static RestoreContract.Interactor proxyProvideInteractor(RestoreMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
