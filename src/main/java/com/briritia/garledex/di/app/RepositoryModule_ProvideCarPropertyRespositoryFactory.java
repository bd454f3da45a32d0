/*
 * Produces the car property repository by calling RepositoryModule.provideCarPropertyRespository.
 * get() and provideInstance both funnel into the static proxy, which adds a null check.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.carPropery.ICarPropertyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideCarPropertyRespositoryFactory implements Factory<ICarPropertyRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCarPropertyRespositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public ICarPropertyRepository get() {
    // Each call creates whatever the module returns; the component's DoubleCheck wrapper is what
    // limits this to one call.
    return provideInstance(module);
  }

  public static ICarPropertyRepository provideInstance(RepositoryModule module) {
    return proxyProvideCarPropertyRespository(module);
  }

  public static RepositoryModule_ProvideCarPropertyRespositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideCarPropertyRespositoryFactory(module);
  }

  public static ICarPropertyRepository proxyProvideCarPropertyRespository(RepositoryModule instance) {
    // A null result from the module throws NullPointerException here rather than being handed on.
    return Preconditions.checkNotNull(instance.provideCarPropertyRespository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
