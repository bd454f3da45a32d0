/*
 * Sets the account repository on a ConfirmCodeInteractor, either from a stored Provider through
 * injectMembers or directly through the static injectRepository.
 */
package com.briritia.garledex.mvp.auth.confirm;

import com.briritia.garledex.data.account.IAccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmCodeInteractor_MembersInjector
    implements MembersInjector<ConfirmCodeInteractor> {
  private final Provider<IAccountRepository> repositoryProvider;

  public ConfirmCodeInteractor_MembersInjector(Provider<IAccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ConfirmCodeInteractor> create(
      Provider<IAccountRepository> repositoryProvider) {
    return new ConfirmCodeInteractor_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ConfirmCodeInteractor instance) {
    // Asks the provider on each injectMembers call; sharing across injections depends on that
    // provider.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(
      ConfirmCodeInteractor instance, IAccountRepository repository) {
    // Plain field write, so the field cannot be private; a repeat call overwrites the earlier
    // value.
    instance.repository = repository;
  }
}
