/*
 * Fills the interactor field of a SignInPresenter with a SignInContract.Interactor taken from a
 * stored Provider, acting as Dagger's MembersInjector for that class.
 */
package com.briritia.garledex.mvp.auth.signin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInPresenter_MembersInjector implements MembersInjector<SignInPresenter> {
  private final Provider<SignInContract.Interactor> interactorProvider;

  public SignInPresenter_MembersInjector(Provider<SignInContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(SignInPresenter instance) {
    // A fresh get() runs on every injection, so the provider's scoping decides whether presenters
    // share one interactor.
    injectInteractor(instance, interactorProvider.get());
  }

  public static MembersInjector<SignInPresenter> create(Provider<SignInContract.Interactor> interactorProvider) {
    return new SignInPresenter_MembersInjector(interactorProvider);
  }

  public static void injectInteractor(SignInPresenter instance, SignInContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
