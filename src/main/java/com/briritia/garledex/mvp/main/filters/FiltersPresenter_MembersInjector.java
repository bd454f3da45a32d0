/*
 * Gives a FiltersPresenter its FiltersContract.Interactor: the provider passed at construction is
 * asked for one value in each injectMembers call, and injectInteractor writes it into the
 * presenter's interactor field without checks.
 */
package com.briritia.garledex.mvp.main.filters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FiltersPresenter_MembersInjector implements MembersInjector<FiltersPresenter> {
  private final Provider<FiltersContract.Interactor> interactorProvider;

  public FiltersPresenter_MembersInjector(Provider<FiltersContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<FiltersPresenter> create(
      Provider<FiltersContract.Interactor> interactorProvider) {
    return new FiltersPresenter_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(FiltersPresenter instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  /**
   * A null interactor is stored as is, while a null presenter throws NullPointerException.
   */
  public static void injectInteractor(FiltersPresenter instance,
      FiltersContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
