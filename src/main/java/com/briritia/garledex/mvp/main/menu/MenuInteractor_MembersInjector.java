/*
 * Fills the repository and preferencesRepository fields of a MenuInteractor from two Dagger
 * providers. The constructor, or create, stores the providers. Each injectMembers call asks both
 * providers for a value, repository first, and writes the values straight into the fields through
 * the two static methods.
 */
package com.briritia.garledex.mvp.main.menu;

import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuInteractor_MembersInjector implements MembersInjector<MenuInteractor> {
  private final Provider<IAccountRepository> repositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public MenuInteractor_MembersInjector(
      Provider<IAccountRepository> repositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<MenuInteractor> create(
      Provider<IAccountRepository> repositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new MenuInteractor_MembersInjector(repositoryProvider, preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(MenuInteractor instance) {
    // Each call pulls values from the providers again. Whether the same instance comes back
    // depends on how the provider is scoped.
    injectRepository(instance, repositoryProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectRepository(
      MenuInteractor instance, IAccountRepository repository) {
    // This writes the field directly, so MenuInteractor's field must be visible from this package.
    // Because the method is static, callers can inject a value without holding providers.
    instance.repository = repository;
  }

  public static void injectPreferencesRepository(
      MenuInteractor instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
