/*
 * Sets the repository field of a RestoreInteractor from a Provider of IAccountRepository, acting
 * as Dagger's MembersInjector for that class.
 */
package com.briritia.garledex.mvp.auth.restore;

import com.briritia.garledex.data.account.IAccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreInteractor_MembersInjector implements MembersInjector<RestoreInteractor> {
  private final Provider<IAccountRepository> repositoryProvider;

  public RestoreInteractor_MembersInjector(Provider<IAccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(RestoreInteractor instance) {
    // The provider is asked for a value on each call, so whether instances share one repository
    // depends on how the provider is scoped.
    injectRepository(instance, repositoryProvider.get());
  }

  public static MembersInjector<RestoreInteractor> create(Provider<IAccountRepository> repositoryProvider) {
    return new RestoreInteractor_MembersInjector(repositoryProvider);
  }

  public static void injectRepository(RestoreInteractor instance, IAccountRepository repository) {
    instance.repository = repository;
  }
}
