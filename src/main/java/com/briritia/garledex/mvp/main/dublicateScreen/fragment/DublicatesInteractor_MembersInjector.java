/*
 * Fills the dependency members of a DublicatesInteractor from five providers kept since
 * construction. injectMembers first passes values to the static setters of
 * SearchBaseInteractor_MembersInjector, and only then sets this class's own filterRepository
 * field, so the shared search members are in place before the subclass one. The providers are only
 * stored until injection, and every injectMembers call asks them for values again.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment;

import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.filters.IFiltersRepository;
import com.briritia.garledex.data.market.IMarketRepository;
import com.briritia.garledex.data.preferences.IPreferencesRepository;
import com.briritia.garledex.data.web.IWebRepository;
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DublicatesInteractor_MembersInjector implements MembersInjector<DublicatesInteractor> {
  private final Provider<IFiltersRepository> filtersRepositoryProvider;

  private final Provider<IAccountRepository> accountRepositoryProvider;

  private final Provider<IWebRepository> webRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IMarketRepository> marketRepositoryProvider;

  /**
   * Only stores the providers, with no null check and no get() call, so a null provider is noticed
   * only when injectMembers calls get() on it and throws NullPointerException.
   */
  public DublicatesInteractor_MembersInjector(
      Provider<IFiltersRepository> filtersRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider,
      Provider<IWebRepository> webRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IMarketRepository> marketRepositoryProvider) {
    this.filtersRepositoryProvider = filtersRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.webRepositoryProvider = webRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.marketRepositoryProvider = marketRepositoryProvider;
  }

  public static MembersInjector<DublicatesInteractor> create(
      Provider<IFiltersRepository> filtersRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider,
      Provider<IWebRepository> webRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IMarketRepository> marketRepositoryProvider) {
    return new DublicatesInteractor_MembersInjector(
        filtersRepositoryProvider, accountRepositoryProvider, webRepositoryProvider, preferencesRepositoryProvider, marketRepositoryProvider);
  }

  @Override
  public void injectMembers(DublicatesInteractor instance) {
    SearchBaseInteractor_MembersInjector.injectFiltersRepository(instance, filtersRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectAccountRepository(instance, accountRepositoryProvider.get());
    // injectRepository also receives a value from the account provider, through a second get()
    // call, so it gets the same object as injectAccountRepository only if that provider hands back
    // one instance each time.
    SearchBaseInteractor_MembersInjector.injectRepository(instance, accountRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectWebRepository(instance, webRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectMarketRepository(instance, marketRepositoryProvider.get());
    // The filters provider is asked a second time here, so filterRepository and the value given to
    // injectFiltersRepository are one object only if the provider returns the same instance on
    // each get().
    injectFilterRepository(instance, filtersRepositoryProvider.get());
  }

  public static void injectFilterRepository(DublicatesInteractor instance, IFiltersRepository filterRepository) {
    instance.filterRepository = filterRepository;
  }
}
