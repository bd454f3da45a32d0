/*
 * Fills a ConfirmCodePresenter's interactor and preferences repository: injectMembers pulls one
 * value from each stored Provider and hands them to the static setters, which other code can also
 * call directly.
 */
package com.briritia.garledex.mvp.auth.confirm;

import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmCodePresenter_MembersInjector
    implements MembersInjector<ConfirmCodePresenter> {
  private final Provider<ConfirmCodeContract.Interactor> interactorProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  public ConfirmCodePresenter_MembersInjector(
      Provider<ConfirmCodeContract.Interactor> interactorProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    this.interactorProvider = interactorProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<ConfirmCodePresenter> create(
      Provider<ConfirmCodeContract.Interactor> interactorProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider) {
    return new ConfirmCodePresenter_MembersInjector(interactorProvider, preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(ConfirmCodePresenter instance) {
    // The interactor is fetched and set before the preferences repository; if the second provider
    // throws, the presenter keeps the new interactor but not the repository.
    injectInteractor(instance, interactorProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectInteractor(
      ConfirmCodePresenter instance, ConfirmCodeContract.Interactor interactor) {
    // Assigns the field directly, so it must not be private; no null check is made, so a null
    // argument is stored as is.
    instance.interactor = interactor;
  }

  public static void injectPreferencesRepository(
      ConfirmCodePresenter instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }
}
