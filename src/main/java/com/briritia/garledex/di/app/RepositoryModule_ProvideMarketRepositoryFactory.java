/*
 * Supplies an IMarketRepository by calling provideMarketRepository on the stored RepositoryModule
 * each time get runs, going through provideInstance and then proxyProvideMarketRepository. Nothing
 * is cached, so whether callers share one repository depends on the module method or on any
 * provider wrapped around this factory.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.market.IMarketRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideMarketRepositoryFactory implements Factory<IMarketRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideMarketRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public IMarketRepository get() {
    return provideInstance(module);
  }

  public static IMarketRepository provideInstance(RepositoryModule module) {
    return proxyProvideMarketRepository(module);
  }

  public static RepositoryModule_ProvideMarketRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideMarketRepositoryFactory(module);
  }

  public static IMarketRepository proxyProvideMarketRepository(RepositoryModule instance) {
    // A null result throws a NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        instance.provideMarketRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
