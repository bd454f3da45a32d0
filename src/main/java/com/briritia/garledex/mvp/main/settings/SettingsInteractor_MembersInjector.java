/*
 * Fills the accountRepository field of a SettingsInteractor that already exists. The provider is
 * kept from construction, and each injectMembers call takes a value from it and passes it to
 * injectAccountRepository.
 */
package com.briritia.garledex.mvp.main.settings;

import com.briritia.garledex.data.account.IAccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsInteractor_MembersInjector
    implements MembersInjector<SettingsInteractor> {
  private final Provider<IAccountRepository> accountRepositoryProvider;

  public SettingsInteractor_MembersInjector(
      Provider<IAccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<SettingsInteractor> create(
      Provider<IAccountRepository> accountRepositoryProvider) {
    return new SettingsInteractor_MembersInjector(accountRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsInteractor instance) {
    // Each call asks the provider again, so whether instances share one repository depends on the
    // provider.
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  public static void injectAccountRepository(
      SettingsInteractor instance, IAccountRepository accountRepository) {
    // Direct field access means the field cannot be private; a second call replaces the earlier
    // repository.
    instance.accountRepository = accountRepository;
  }
}
