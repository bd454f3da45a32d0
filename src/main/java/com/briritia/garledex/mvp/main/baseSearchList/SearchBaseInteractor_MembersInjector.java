/*
 * Fills six fields of a SearchBaseInteractor from five Providers stored at construction: the
 * filters, account, web, preferences and market repositories, plus a second account repository
 * field. injectMembers pulls a value from each provider and passes it to a static setter that
 * assigns one field. The setters can also be called on their own with values the caller already
 * has.
 */
package com.briritia.garledex.mvp.main.baseSearchList;

import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.filters.IFiltersRepository;
import com.briritia.garledex.data.market.IMarketRepository;
import com.briritia.garledex.data.preferences.IPreferencesRepository;
import com.briritia.garledex.data.web.IWebRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchBaseInteractor_MembersInjector implements MembersInjector<SearchBaseInteractor> {
  private final Provider<IFiltersRepository> filtersRepositoryProvider;

  // Supplies both accountRepository and repository.
  private final Provider<IAccountRepository> accountRepositoryProvider;

  private final Provider<IWebRepository> webRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IMarketRepository> marketRepositoryProvider;

  /**
   * The five provider types all differ, so the compiler catches an argument passed in the wrong
   * position.
   */
  public SearchBaseInteractor_MembersInjector(Provider<IFiltersRepository> filtersRepositoryProvider, Provider<IAccountRepository> accountRepositoryProvider, Provider<IWebRepository> webRepositoryProvider, Provider<IPreferencesRepository> preferencesRepositoryProvider, Provider<IMarketRepository> marketRepositoryProvider) {
    this.filtersRepositoryProvider = filtersRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.webRepositoryProvider = webRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.marketRepositoryProvider = marketRepositoryProvider;
  }

  @Override
  public void injectMembers(SearchBaseInteractor instance) {
    // Fields are assigned in the order listed here, so a provider that throws leaves every later
    // field unset.
    injectFiltersRepository(instance, filtersRepositoryProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    // accountRepositoryProvider.get() is called a second time here. accountRepository and
    // repository hold the same object only if the provider returns the same instance on each call;
    // otherwise they get two separate repositories.
    injectRepository(instance, accountRepositoryProvider.get());
    injectWebRepository(instance, webRepositoryProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectMarketRepository(instance, marketRepositoryProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and only stores them; nothing is
   * resolved until injectMembers runs.
   */
  public static MembersInjector<SearchBaseInteractor> create(Provider<IFiltersRepository> filtersRepositoryProvider, Provider<IAccountRepository> accountRepositoryProvider, Provider<IWebRepository> webRepositoryProvider, Provider<IPreferencesRepository> preferencesRepositoryProvider, Provider<IMarketRepository> marketRepositoryProvider) {
    return new SearchBaseInteractor_MembersInjector(filtersRepositoryProvider, accountRepositoryProvider, webRepositoryProvider, preferencesRepositoryProvider, marketRepositoryProvider);
  }

  public static void injectFiltersRepository(SearchBaseInteractor instance, IFiltersRepository filtersRepository) {
    instance.filtersRepository = filtersRepository;
  }

  public static void injectAccountRepository(SearchBaseInteractor instance, IAccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  /**
   * Takes an IAccountRepository just as injectAccountRepository does, but writes the separate
   * repository field.
   */
  public static void injectRepository(SearchBaseInteractor instance, IAccountRepository repository) {
    instance.repository = repository;
  }

  public static void injectWebRepository(SearchBaseInteractor instance, IWebRepository webRepository) {
    instance.webRepository = webRepository;
  }

  public static void injectPreferencesRepository(SearchBaseInteractor instance, IPreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectMarketRepository(SearchBaseInteractor instance, IMarketRepository marketRepository) {
    instance.marketRepository = marketRepository;
  }
}
