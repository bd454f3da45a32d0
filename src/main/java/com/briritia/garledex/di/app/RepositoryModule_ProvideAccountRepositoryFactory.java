/*
 * Hands out the account repository from RepositoryModule.provideAccountRepository. get(),
 * provideInstance and the static proxy form one call chain that ends in a null check.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.account.IAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideAccountRepositoryFactory implements Factory<IAccountRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideAccountRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public IAccountRepository get() {
    // No caching here: each call runs the module method, so sharing depends on the DoubleCheck
    // wrapper in the component.
    return provideInstance(module);
  }

  public static IAccountRepository provideInstance(RepositoryModule module) {
    return proxyProvideAccountRepository(module);
  }

  public static RepositoryModule_ProvideAccountRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideAccountRepositoryFactory(module);
  }

  public static IAccountRepository proxyProvideAccountRepository(RepositoryModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.provideAccountRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
