/*
 * Sets the interactor field of an OfflineCarsLoader that already exists, for objects whose
 * constructor the injector does not call. injectMembers takes a value from the provider on each
 * call and passes it to injectInteractor, which only assigns the field.
 */
package com.briritia.garledex.mvp.main.search.logic;

import com.briritia.garledex.mvp.main.search.SearchContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineCarsLoader_MembersInjector implements MembersInjector<OfflineCarsLoader> {
  private final Provider<SearchContract.Interactor> interactorProvider;

  public OfflineCarsLoader_MembersInjector(Provider<SearchContract.Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<OfflineCarsLoader> create(
      Provider<SearchContract.Interactor> interactorProvider) {
    return new OfflineCarsLoader_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(OfflineCarsLoader instance) {
    // The provider is asked for its value here, at injection time, not when this injector is
    // built.
    injectInteractor(instance, interactorProvider.get());
  }

  public static void injectInteractor(
      OfflineCarsLoader instance, SearchContract.Interactor interactor) {
    instance.interactor = interactor;
  }
}
