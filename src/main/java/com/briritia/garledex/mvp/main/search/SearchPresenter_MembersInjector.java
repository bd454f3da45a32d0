/*
 * Sets a SearchPresenter's stringProvider and searchInteractor fields from two Dagger providers
 * kept since construction. injectMembers reads each provider once per call, the string provider
 * first, and assigns the values through the static inject methods.
 */
package com.briritia.garledex.mvp.main.search;

import com.briritia.garledex.common.stringProvider.StringProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  /**
   * Despite its name, this field holds a Provider of StringProvider, not a StringProvider;
   * injectMembers calls get on it to obtain the real one.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<SearchContract.Interactor> searchInteractorProvider;

  public SearchPresenter_MembersInjector(
      Provider<StringProvider> stringProvider,
      Provider<SearchContract.Interactor> searchInteractorProvider) {
    this.stringProvider = stringProvider;
    this.searchInteractorProvider = searchInteractorProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<StringProvider> stringProvider,
      Provider<SearchContract.Interactor> searchInteractorProvider) {
    return new SearchPresenter_MembersInjector(stringProvider, searchInteractorProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    injectStringProvider(instance, stringProvider.get());
    injectSearchInteractor(instance, searchInteractorProvider.get());
  }

  public static void injectStringProvider(
      SearchPresenter instance, StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectSearchInteractor(
      SearchPresenter instance, SearchContract.Interactor searchInteractor) {
    // This overwrites the field, so a second injectMembers call replaces the interactor.
    instance.searchInteractor = searchInteractor;
  }
}
