/*
 * Sets the accountRepository field of a SignUpInteractor from a stored Provider of
 * IAccountRepository, acting as Dagger's MembersInjector for that class.
 */
package com.briritia.garledex.mvp.auth.signup;

import com.briritia.garledex.data.account.IAccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpInteractor_MembersInjector implements MembersInjector<SignUpInteractor> {
  private final Provider<IAccountRepository> accountRepositoryProvider;

  public SignUpInteractor_MembersInjector(Provider<IAccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public void injectMembers(SignUpInteractor instance) {
    // The value comes from get() at injection time, not at construction, so the repository is
    // resolved only when an instance is injected.
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  public static MembersInjector<SignUpInteractor> create(Provider<IAccountRepository> accountRepositoryProvider) {
    return new SignUpInteractor_MembersInjector(accountRepositoryProvider);
  }

  public static void injectAccountRepository(SignUpInteractor instance, IAccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
