/*
 * Fills the interactor field of a SettingsPresenter that already exists: injectMembers takes a
 * value from the stored provider and passes it to injectInteractor.
 */
package com.briritia.garledex.mvp.main.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPresenter_MembersInjector
    implements MembersInjector<SettingsPresenter> {
  private final Provider<SettingsContract.Interactor> interactorProvider;

  public SettingsPresenter_MembersInjector(
      Provider<SettingsContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<SettingsPresenter> create(
      Provider<SettingsContract.Interactor> interactorProvider) {
    return new SettingsPresenter_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  /**
   * Static, so a caller that already holds an interactor can set the field without any provider;
   * the field cannot be private for this assignment to compile.
   */
  public static void injectInteractor(
      SettingsPresenter instance, SettingsContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
