/*
 * Sets a RatesPresenter's interactor field from a Dagger provider held since construction. Each
 * injectMembers call gets one interactor from the provider and assigns it through the static
 * injectInteractor, which can also be used with an interactor already in hand.
 */
package com.briritia.garledex.mvp.main.rates;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatesPresenter_MembersInjector implements MembersInjector<RatesPresenter> {
  private final Provider<RatesContract.Interactor> interactorProvider;

  public RatesPresenter_MembersInjector(Provider<RatesContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<RatesPresenter> create(
      Provider<RatesContract.Interactor> interactorProvider) {
    return new RatesPresenter_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(RatesPresenter instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  public static void injectInteractor(
      RatesPresenter instance, RatesContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
