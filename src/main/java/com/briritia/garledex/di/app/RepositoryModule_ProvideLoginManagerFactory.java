/*
 * Supplies an ILoginUtils by calling provideLoginManager on a RepositoryModule, with the
 * preferences and account repositories taken from their providers at call time. get hands off to
 * provideInstance, which resolves both providers and passes the results to
 * proxyProvideLoginManager, where the module's result is checked for null. The constructor and the
 * static create only store the module and the two providers. Nothing is cached here, so each get
 * returns whatever the module method returns on that call.
 */
package com.briritia.garledex.di.app;

import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.loginUtils.ILoginUtils;
import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideLoginManagerFactory implements Factory<ILoginUtils> {
  private final RepositoryModule module;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IAccountRepository> accountRepositoryProvider;

  public RepositoryModule_ProvideLoginManagerFactory(
      RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider) {
    this.module = module;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public ILoginUtils get() {
    return provideInstance(module, preferencesRepositoryProvider, accountRepositoryProvider);
  }

  public static ILoginUtils provideInstance(
      RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider) {
    // Both providers are resolved on every call, preferences first and then account, because Java
    // evaluates arguments left to right; if either provider throws, the module method never runs.
    return proxyProvideLoginManager(
        module, preferencesRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideLoginManagerFactory create(
      RepositoryModule module,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider) {
    return new RepositoryModule_ProvideLoginManagerFactory(
        module, preferencesRepositoryProvider, accountRepositoryProvider);
  }

  public static ILoginUtils proxyProvideLoginManager(
      RepositoryModule instance,
      IPreferencesRepository preferencesRepository,
      IAccountRepository accountRepository) {
    // A null from the module method becomes a NullPointerException with this message instead of a
    // null reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideLoginManager(preferencesRepository, accountRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
