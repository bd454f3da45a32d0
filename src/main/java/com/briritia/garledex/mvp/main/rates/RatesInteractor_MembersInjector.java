/*
 * Gives a RatesInteractor its repository field from a stored Dagger provider of
 * IAccountRepository. injectMembers fetches one value per call and hands it to the static
 * injectRepository, which only assigns the field and can be called alone.
 */
package com.briritia.garledex.mvp.main.rates;

import com.briritia.garledex.data.account.IAccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatesInteractor_MembersInjector implements MembersInjector<RatesInteractor> {
  private final Provider<IAccountRepository> repositoryProvider;

  public RatesInteractor_MembersInjector(Provider<IAccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<RatesInteractor> create(
      Provider<IAccountRepository> repositoryProvider) {
    return new RatesInteractor_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(RatesInteractor instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(
      RatesInteractor instance, IAccountRepository repository) {
    // This replaces any earlier value.
    instance.repository = repository;
  }
}
