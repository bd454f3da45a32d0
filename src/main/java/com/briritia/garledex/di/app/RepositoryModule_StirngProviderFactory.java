/*
 * Supplies a StringProvider by calling stirngProvider on the stored RepositoryModule. get passes
 * through provideInstance and proxyStirngProvider without caching, so each call reaches the module
 * method.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.common.stringProvider.StringProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_StirngProviderFactory implements Factory<StringProvider> {
  private final RepositoryModule module;

  public RepositoryModule_StirngProviderFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public StringProvider get() {
    return provideInstance(module);
  }

  public static StringProvider provideInstance(RepositoryModule module) {
    return proxyStirngProvider(module);
  }

  public static RepositoryModule_StirngProviderFactory create(RepositoryModule module) {
    return new RepositoryModule_StirngProviderFactory(module);
  }

  public static StringProvider proxyStirngProvider(RepositoryModule instance) {
    // A null StringProvider from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.stirngProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
