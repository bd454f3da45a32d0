/*
 * Fills the interactor field of a SignUpPresenter with a SignUpContract.Interactor taken from a
 * stored Provider, acting as Dagger's MembersInjector for that class.
 */
package com.briritia.garledex.mvp.auth.signup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpPresenter_MembersInjector implements MembersInjector<SignUpPresenter> {
  private final Provider<SignUpContract.Interactor> interactorProvider;

  public SignUpPresenter_MembersInjector(Provider<SignUpContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(SignUpPresenter instance) {
    // Delegates to the static setter, so direct callers and this path assign the field in the same
    // way.
    injectInteractor(instance, interactorProvider.get());
  }

  public static MembersInjector<SignUpPresenter> create(Provider<SignUpContract.Interactor> interactorProvider) {
    return new SignUpPresenter_MembersInjector(interactorProvider);
  }

  public static void injectInteractor(SignUpPresenter instance, SignUpContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
