/*
 * Wires the search feature: a Builder gathers a SearchMvpModule and an AppComponent, and each
 * inject method fills the fields of one kind of object from those two sources. Repositories, the
 * string provider and login helpers are requested from AppComponent accessors each time an object
 * is injected. The SearchContract.Interactor comes from the module through a cached provider, so
 * within one component the presenter and the offline loader are handed the same interactor.
 * SearchInteractor gets every field set for SearchBaseInteractor plus two of its own.
 */
package com.briritia.garledex.di.search;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor;
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.search.CarsLoadingLoginc;
import com.briritia.garledex.mvp.main.search.SearchContract;
import com.briritia.garledex.mvp.main.search.SearchInteractor;
import com.briritia.garledex.mvp.main.search.SearchInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.search.SearchPresenter;
import com.briritia.garledex.mvp.main.search.SearchPresenter_MembersInjector;
import com.briritia.garledex.mvp.main.search.logic.OfflineCarsLoader;
import com.briritia.garledex.mvp.main.search.logic.OfflineCarsLoader_MembersInjector;
import com.briritia.garledex.mvp.main.search.logic.OnlineCarsLoader;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchComponent implements SearchComponent {
  private AppComponent appComponent;

  /**
   * Created once in `initialize` and reused by every injection that needs the interactor. Its
   * first `get()` calls the module, and later calls return that stored result.
   */
  private Provider<SearchContract.Interactor> provideInteractorProvider;

  private DaggerSearchComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Must be assigned before any inject call, since the injection helpers dereference it.
    // `build()` guarantees it is non-null.
    this.appComponent = builder.appComponent;
    this.provideInteractorProvider =
        DoubleCheck.provider(SearchMvpModule_ProvideInteractorFactory.create(builder.searchMvpModule));
  }

  @Override
  public void inject(SearchInteractor interactor) {
    injectSearchInteractor(interactor);
  }

  @Override
  public void inject(SearchPresenter presenter) {
    injectSearchPresenter(presenter);
  }

  @Override
  public void inject(CarsLoadingLoginc loginc) {

  }

  @Override
  public void inject(OfflineCarsLoader loader) {
    injectOfflineCarsLoader(loader);
  }

  @Override
  public void inject(OnlineCarsLoader loader) {

  }

  @Override
  public void inject(SearchBaseInteractor interactor) {
    injectSearchBaseInteractor(interactor);
  }

  /**
   * Fills the six base-class fields first, then the SearchInteractor-specific ones. Each value is
   * requested fresh from the AppComponent and null-checked, so one null accessor aborts the call
   * with NullPointerException after the earlier fields are already set.
   */
  private SearchInteractor injectSearchInteractor(SearchInteractor instance) {
    SearchBaseInteractor_MembersInjector.injectFiltersRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.filtersRepository(), "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectAccountRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(),
            "Cannot return null from a non-@Nullable component method"));
    // Both this field and the one above are filled from `accountRepository()`, which is called
    // once for each field.
    SearchBaseInteractor_MembersInjector.injectRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(), "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectWebRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.webRepository(), "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectPreferencesRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectMarketRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.marketRepository(), "Cannot return null from a non-@Nullable component method"));
    // `preferencesRepository()` is requested again here for the subclass's own field, separately
    // from the base-class field set above.
    SearchInteractor_MembersInjector.injectPreferenceRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    SearchInteractor_MembersInjector.injectLoginUtils(
        instance,
        Preconditions.checkNotNull(
            appComponent.loginUtils(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SearchPresenter injectSearchPresenter(SearchPresenter instance) {
    SearchPresenter_MembersInjector.injectStringProvider(
        instance,
        Preconditions.checkNotNull(
            appComponent.stringProvider(),
            "Cannot return null from a non-@Nullable component method"));
    // Unlike the AppComponent values, this comes from the cached provider, so repeated presenter
    // injections within one component receive one interactor.
    SearchPresenter_MembersInjector.injectSearchInteractor(instance, provideInteractorProvider.get());
    return instance;
  }

  private OfflineCarsLoader injectOfflineCarsLoader(OfflineCarsLoader instance) {
    // Same cached provider as the presenter, so a loader and a presenter injected through one
    // component share the interactor.
    OfflineCarsLoader_MembersInjector.injectInteractor(instance, provideInteractorProvider.get());
    return instance;
  }

  /**
   * Sets the same six fields, in the same order and from the same sources, as the base-class part
   * of `injectSearchInteractor`. The two lists are written out separately, so editing one leaves
   * the other unchanged.
   */
  private SearchBaseInteractor injectSearchBaseInteractor(SearchBaseInteractor instance) {
    SearchBaseInteractor_MembersInjector.injectFiltersRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.filtersRepository(), "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectAccountRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(),
            "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.accountRepository(), "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectWebRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.webRepository(), "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectPreferencesRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.preferencesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    SearchBaseInteractor_MembersInjector.injectMarketRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.marketRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private SearchMvpModule searchMvpModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The module defaults to a fresh SearchMvpModule when none was set. A missing AppComponent is
     * an IllegalStateException whose message names the AppComponent class.
     */
    public SearchComponent build() {
      if (searchMvpModule == null) {
        this.searchMvpModule = new SearchMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSearchComponent(this);
    }

    public Builder searchMvpModule(SearchMvpModule searchMvpModule) {
      // Rejects null at once, so an explicit null cannot fall back to the default module.
      this.searchMvpModule = Preconditions.checkNotNull(searchMvpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // Required before `build()`; null is rejected here with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
