/*
 * Supplies a BelowMarketContract.Presenter by calling provideInteractor on the stored
 * BelowMarketMvpModule. Each get passes through provideInstance to proxyProvideInteractor, and
 * nothing is cached, so every call yields whatever the module method returns.
 */
package com.briritia.garledex.di.below_market;

import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BelowMarketMvpModule_ProvideInteractorFactory implements Factory<BelowMarketContract.Presenter> {
  private final BelowMarketMvpModule module;

  public BelowMarketMvpModule_ProvideInteractorFactory(BelowMarketMvpModule module) {
    this.module = module;
  }

  @Override
  public BelowMarketContract.Presenter get() {
    return provideInstance(module);
  }

  public static BelowMarketContract.Presenter provideInstance(BelowMarketMvpModule module) {
    return proxyProvideInteractor(module);
  }

  public static BelowMarketMvpModule_ProvideInteractorFactory create(BelowMarketMvpModule module) {
    return new BelowMarketMvpModule_ProvideInteractorFactory(module);
  }

  public static BelowMarketContract.Presenter proxyProvideInteractor(BelowMarketMvpModule instance) {
    // A null from provideInteractor throws a NullPointerException with this message instead of
    // returning null.
    return Preconditions.checkNotNull(
        instance.provideInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
