/*
 * Fills the interactor field of a RestorePresenter with a RestoreContract.Interactor taken from a
 * stored Provider, acting as Dagger's MembersInjector for that class.
 */
package com.briritia.garledex.mvp.auth.restore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestorePresenter_MembersInjector implements MembersInjector<RestorePresenter> {
  private final Provider<RestoreContract.Interactor> interactorProvider;

  public RestorePresenter_MembersInjector(Provider<RestoreContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(RestorePresenter instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  public static MembersInjector<RestorePresenter> create(Provider<RestoreContract.Interactor> interactorProvider) {
    return new RestorePresenter_MembersInjector(interactorProvider);
  }

  /**
   * Static so that wiring code can set the field directly with an interactor it already has,
   * without going through the provider.
   */
  public static void injectInteractor(RestorePresenter instance, RestoreContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
