/*
 * Adapts RatesMvpModule.provideInteractor to Dagger's Factory interface, so DaggerRatesComponent
 * can wrap it in a caching provider. get() and provideInstance both delegate to
 * proxyProvideInteractor and call the module anew every time.
 */
package com.briritia.garledex.di.rates;

import com.briritia.garledex.mvp.main.rates.RatesContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RatesMvpModule_ProvideInteractorFactory
    implements Factory<RatesContract.Interactor> {
  private final RatesMvpModule module;

  public RatesMvpModule_ProvideInteractorFactory(RatesMvpModule module) {
    this.module = module;
  }

  @Override
  public RatesContract.Interactor get() {
    return provideInstance(module);
  }

  public static RatesContract.Interactor provideInstance(RatesMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static RatesMvpModule_ProvideInteractorFactory create(RatesMvpModule module) {
    return new RatesMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * A null interactor from the module throws NullPointerException with the shown message; a null
   * module argument throws as well.
   */
  public static RatesContract.Interactor proxyProvideInteractor(RatesMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
