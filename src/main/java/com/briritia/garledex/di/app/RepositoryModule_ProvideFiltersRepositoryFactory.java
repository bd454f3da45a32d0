/*
 * Returns the filters repository from RepositoryModule.provideFiltersRepository. get(),
 * provideInstance and the static proxy form one chain ending in a null check.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.filters.IFiltersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideFiltersRepositoryFactory implements Factory<IFiltersRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideFiltersRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public IFiltersRepository get() {
    // No memoization here; repeated get() calls reach the module each time unless this factory is
    // wrapped.
    return provideInstance(module);
  }

  public static IFiltersRepository provideInstance(RepositoryModule module) {
    return proxyProvideFiltersRepository(module);
  }

  public static RepositoryModule_ProvideFiltersRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideFiltersRepositoryFactory(module);
  }

  public static IFiltersRepository proxyProvideFiltersRepository(RepositoryModule instance) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNull(instance.provideFiltersRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
