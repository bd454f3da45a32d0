/*
 * Supplies a SearchFilterBridge by calling provideSearchFilterBreadge on the stored
 * RepositoryModule. Each get passes through provideInstance to proxyProvideSearchFilterBreadge,
 * and the factory holds no result between calls. Sharing one bridge across screens therefore
 * depends on what the module method returns.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.mvp.main.search.SearchFilterBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideSearchFilterBreadgeFactory implements Factory<SearchFilterBridge> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideSearchFilterBreadgeFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public SearchFilterBridge get() {
    return provideInstance(module);
  }

  public static SearchFilterBridge provideInstance(RepositoryModule module) {
    return proxyProvideSearchFilterBreadge(module);
  }

  public static RepositoryModule_ProvideSearchFilterBreadgeFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideSearchFilterBreadgeFactory(module);
  }

  public static SearchFilterBridge proxyProvideSearchFilterBreadge(RepositoryModule instance) {
    // A null bridge from the module throws a NullPointerException with this message rather than
    // being handed on.
    return Preconditions.checkNotNull(
        instance.provideSearchFilterBreadge(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
