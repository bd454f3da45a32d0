/*
 * Fills the filters, preferences and account repository fields of a FilterMarketInteractor from
 * providers kept since construction. injectMembers asks each provider once per call and hands the
 * value to its static setter, which writes the matching field directly. The setters can also be
 * called alone to set a single field. Values are requested anew on each injectMembers call, not
 * when the injector is built.
 */
package com.briritia.garledex.mvp.main.filterMarket;

import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.filters.IFiltersRepository;
import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterMarketInteractor_MembersInjector implements MembersInjector<FilterMarketInteractor> {
  private final Provider<IFiltersRepository> filtersRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IAccountRepository> accountRepositoryProvider;

  /**
   * Keeps the three providers without calling them; a null provider is only noticed when
   * injectMembers calls get() on it.
   */
  public FilterMarketInteractor_MembersInjector(
      Provider<IFiltersRepository> filtersRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider) {
    this.filtersRepositoryProvider = filtersRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<FilterMarketInteractor> create(
      Provider<IFiltersRepository> filtersRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider) {
    return new FilterMarketInteractor_MembersInjector(
        filtersRepositoryProvider, preferencesRepositoryProvider, accountRepositoryProvider);
  }

  @Override
  public void injectMembers(FilterMarketInteractor instance) {
    injectFiltersRepository(instance, filtersRepositoryProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  /**
   * Static, so one field can be set without the others; it stores the argument as is, null
   * included, and a null instance throws NullPointerException.
   */
  public static void injectFiltersRepository(FilterMarketInteractor instance,
                                             IFiltersRepository filtersRepository) {
    instance.filtersRepository = filtersRepository;
  }

  public static void injectPreferencesRepository(FilterMarketInteractor instance,
                                                 IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectAccountRepository(FilterMarketInteractor instance,
                                             IAccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
