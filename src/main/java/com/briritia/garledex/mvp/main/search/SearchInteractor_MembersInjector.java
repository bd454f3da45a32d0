/*
 * Fills the injected fields of a SearchInteractor from six Dagger providers. The constructor keeps
 * the providers. injectMembers first sets the fields handled by
 * SearchBaseInteractor_MembersInjector's static methods, then sets preferenceRepository and
 * loginUtils through the two static methods declared here. Two of the providers feed more than one
 * field, and each of those fields gets its own get call.
 */
package com.briritia.garledex.mvp.main.search;

import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.filters.IFiltersRepository;
import com.briritia.garledex.data.loginUtils.ILoginUtils;
import com.briritia.garledex.data.market.IMarketRepository;
import com.briritia.garledex.data.preferences.IPreferencesRepository;
import com.briritia.garledex.data.web.IWebRepository;
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchInteractor_MembersInjector implements MembersInjector<SearchInteractor> {
  private final Provider<IFiltersRepository> filtersRepositoryProvider;

  private final Provider<IAccountRepository> accountRepositoryProvider;

  private final Provider<IWebRepository> webRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<IMarketRepository> marketRepositoryProvider;

  private final Provider<ILoginUtils> loginUtilsProvider;

  public SearchInteractor_MembersInjector(
      Provider<IFiltersRepository> filtersRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider,
      Provider<IWebRepository> webRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IMarketRepository> marketRepositoryProvider,
      Provider<ILoginUtils> loginUtilsProvider) {
    this.filtersRepositoryProvider = filtersRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.webRepositoryProvider = webRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.marketRepositoryProvider = marketRepositoryProvider;
    this.loginUtilsProvider = loginUtilsProvider;
  }

  public static MembersInjector<SearchInteractor> create(
      Provider<IFiltersRepository> filtersRepositoryProvider,
      Provider<IAccountRepository> accountRepositoryProvider,
      Provider<IWebRepository> webRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<IMarketRepository> marketRepositoryProvider,
      Provider<ILoginUtils> loginUtilsProvider) {
    return new SearchInteractor_MembersInjector(
        filtersRepositoryProvider,
        accountRepositoryProvider,
        webRepositoryProvider,
        preferencesRepositoryProvider,
        marketRepositoryProvider,
        loginUtilsProvider);
  }

  @Override
  public void injectMembers(SearchInteractor instance) {
    SearchBaseInteractor_MembersInjector.injectFiltersRepository(
        instance, filtersRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectAccountRepository(
        instance, accountRepositoryProvider.get());
    // accountRepositoryProvider is read twice, once for accountRepository and once for repository.
    // Unless the provider's scope shares one instance, the two fields may hold different objects.
    SearchBaseInteractor_MembersInjector.injectRepository(instance, accountRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectWebRepository(instance, webRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectPreferencesRepository(
        instance, preferencesRepositoryProvider.get());
    SearchBaseInteractor_MembersInjector.injectMarketRepository(instance, marketRepositoryProvider.get());
    // preferencesRepositoryProvider is read again for this class's own preferenceRepository field.
    // That field is separate from the preferencesRepository set by the base injector above; both
    // have the same type but are distinct fields.
    injectPreferenceRepository(instance, preferencesRepositoryProvider.get());
    // loginUtilsProvider is used only here, as the last step.
    injectLoginUtils(instance, loginUtilsProvider.get());
  }

  /**
   * This is static so that callers holding an IPreferencesRepository can set the field without
   * building this injector. It assigns whatever is passed, without checks.
   */
  public static void injectPreferenceRepository(
      SearchInteractor instance,
      IPreferencesRepository preferenceRepository) {
    instance.preferenceRepository = preferenceRepository;
  }

  public static void injectLoginUtils(
      SearchInteractor instance, ILoginUtils loginUtils) {
    // A plain assignment that replaces any earlier loginUtils.
    instance.loginUtils = loginUtils;
  }
}
