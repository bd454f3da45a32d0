/*
 * Supplies a ConfirmCodeContract.Interactor by calling provideInteractor on the stored
 * ConfirmCodeMvpModule. get runs through provideInstance to proxyProvideInteractor with no caching
 * of its own; DaggerConfirmCodeComponent wraps this factory in DoubleCheck to share one result.
 */
package com.briritia.garledex.di.confirm;

import com.briritia.garledex.mvp.auth.confirm.ConfirmCodeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfirmCodeMvpModule_ProvideInteractorFactory implements Factory<ConfirmCodeContract.Interactor> {
  private final ConfirmCodeMvpModule module;

  public ConfirmCodeMvpModule_ProvideInteractorFactory(ConfirmCodeMvpModule module) {
    this.module = module;
  }

  @Override
  public ConfirmCodeContract.Interactor get() {
    return provideInstance(module);
  }

  public static ConfirmCodeContract.Interactor provideInstance(ConfirmCodeMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static ConfirmCodeMvpModule_ProvideInteractorFactory create(ConfirmCodeMvpModule module) {
    return new ConfirmCodeMvpModule_ProvideInteractorFactory(module);
  }

  public static ConfirmCodeContract.Interactor proxyProvideInteractor(ConfirmCodeMvpModule instance) {
    // A null interactor from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
