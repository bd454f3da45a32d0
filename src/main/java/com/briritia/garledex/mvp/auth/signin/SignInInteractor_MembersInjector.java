/*
 * Wires a SignInInteractor with its account repository, preferences repository and login
 * utilities, each drawn from its own Provider. The constructor and create only store the three
 * providers. Later, injectMembers pulls one value from each provider and assigns it through the
 * matching static setter.
 */
package com.briritia.garledex.mvp.auth.signin;

import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.loginUtils.ILoginUtils;
import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInInteractor_MembersInjector implements MembersInjector<SignInInteractor> {
  private final Provider<IAccountRepository> accountRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<ILoginUtils> loginUtilsProvider;

  public SignInInteractor_MembersInjector(Provider<IAccountRepository> accountRepositoryProvider, Provider<IPreferencesRepository> preferencesRepositoryProvider, Provider<ILoginUtils> loginUtilsProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.loginUtilsProvider = loginUtilsProvider;
  }

  @Override
  public void injectMembers(SignInInteractor instance) {
    // The fields are set in a fixed order: account, then preferences, then login utilities. If a
    // provider throws, the fields before it are already assigned and the ones after it stay unset.
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectLoginUtils(instance, loginUtilsProvider.get());
  }

  public static MembersInjector<SignInInteractor> create(Provider<IAccountRepository> accountRepositoryProvider, Provider<IPreferencesRepository> preferencesRepositoryProvider, Provider<ILoginUtils> loginUtilsProvider) {
    return new SignInInteractor_MembersInjector(accountRepositoryProvider, preferencesRepositoryProvider, loginUtilsProvider);
  }

  /**
   * Each static setter writes straight to a field of the instance, so those fields must be visible
   * from this package.
   */
  public static void injectAccountRepository(SignInInteractor instance, IAccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectPreferencesRepository(SignInInteractor instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectLoginUtils(SignInInteractor instance, ILoginUtils loginUtils) {
    instance.loginUtils = loginUtils;
  }
}
