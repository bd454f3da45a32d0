/*
 * Supplies an IWebRepository by calling provideWebRepository on the stored RepositoryModule. Each
 * get calls the module anew through provideInstance and proxyProvideWebRepository, and no instance
 * is kept in this class.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.web.IWebRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideWebRepositoryFactory implements Factory<IWebRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideWebRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public IWebRepository get() {
    return provideInstance(module);
  }

  public static IWebRepository provideInstance(RepositoryModule module) {
    return proxyProvideWebRepository(module);
  }

  public static RepositoryModule_ProvideWebRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideWebRepositoryFactory(module);
  }

  public static IWebRepository proxyProvideWebRepository(RepositoryModule instance) {
    // A null from provideWebRepository throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideWebRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
