package com.briritia.garledex.di.app;

import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidePreferencesRepositoryFactory implements Factory<IPreferencesRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidePreferencesRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public IPreferencesRepository get() {
    return provideInstance(module);
  }

  public static IPreferencesRepository provideInstance(RepositoryModule module) {
    return proxyProvidePreferencesRepository(module);
  }

  public static RepositoryModule_ProvidePreferencesRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidePreferencesRepositoryFactory(module);
  }

  public static IPreferencesRepository proxyProvidePreferencesRepository(RepositoryModule instance) {
    // The module must not return null here; a null throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        instance.providePreferencesRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
