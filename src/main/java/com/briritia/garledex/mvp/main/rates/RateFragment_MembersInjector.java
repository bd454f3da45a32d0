/*
 * Assigns a RateFragment's interactor field from a Dagger provider kept since construction. Each
 * injectMembers call takes one value from the provider and writes it through injectInteractor,
 * which callers that already hold an interactor can also use directly.
 */
package com.briritia.garledex.mvp.main.rates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateFragment_MembersInjector implements MembersInjector<RateFragment> {
  private final Provider<RatesContract.Interactor> interactorProvider;

  public RateFragment_MembersInjector(Provider<RatesContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<RateFragment> create(
      Provider<RatesContract.Interactor> interactorProvider) {
    return new RateFragment_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(RateFragment instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  public static void injectInteractor(
      RateFragment instance, RatesContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
