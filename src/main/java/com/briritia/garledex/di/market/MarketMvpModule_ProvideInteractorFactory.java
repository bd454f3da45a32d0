/*
 * Adapts MarketMvpModule.provideInteractor, which returns a FiltersContract.Interactor, to
 * Dagger's Factory interface for use by a component. get() and provideInstance both delegate to
 * proxyProvideInteractor, so the module method is called again on each request, with nothing
 * cached here.
 */
package com.briritia.garledex.di.market;

import com.briritia.garledex.mvp.main.filters.FiltersContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MarketMvpModule_ProvideInteractorFactory
    implements Factory<FiltersContract.Interactor> {
  private final MarketMvpModule module;

  public MarketMvpModule_ProvideInteractorFactory(MarketMvpModule module) {
    this.module = module;
  }

  @Override
  public FiltersContract.Interactor get() {
    return provideInstance(module);
  }

  public static FiltersContract.Interactor provideInstance(MarketMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static MarketMvpModule_ProvideInteractorFactory create(MarketMvpModule module) {
    return new MarketMvpModule_ProvideInteractorFactory(module);
  }

  /**
   * A null result from the module throws NullPointerException carrying the shown message; a null
   * module argument also throws NullPointerException.
   */
  public static FiltersContract.Interactor proxyProvideInteractor(MarketMvpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
