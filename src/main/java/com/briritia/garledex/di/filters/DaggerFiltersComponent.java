/*
 * Wires the filters screen from a FiltersMvpModule and a required AppComponent, both collected by
 * the Builder. initialize wraps the module's interactor factory in a caching provider.
 * inject(FiltersPresenter) hands that single interactor to the presenter.
 * inject(FiltersInteractor) fills five fields from AppComponent accessors and rejects any null
 * result.
 */
package com.briritia.garledex.di.filters;

import com.briritia.garledex.di.app.AppComponent;
import com.briritia.garledex.mvp.main.filters.FiltersContract;
import com.briritia.garledex.mvp.main.filters.FiltersInteractor;
import com.briritia.garledex.mvp.main.filters.FiltersInteractor_MembersInjector;
import com.briritia.garledex.mvp.main.filters.FiltersPresenter;
import com.briritia.garledex.mvp.main.filters.FiltersPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFiltersComponent implements FiltersComponent {
  private AppComponent appComponent;

  /**
   * DoubleCheck caches the first result, so the module's provideInteractor runs at most once per
   * component and every presenter injected here gets the same interactor instance.
   */
  private Provider<FiltersContract.Interactor> provideInteractorProvider;

  private DaggerFiltersComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs only from the constructor, after build() has made sure the module and appComponent are
   * both non-null, so neither value stored here is null.
   */
  private void initialize(final Builder builder) {

    this.provideInteractorProvider =
        DoubleCheck.provider(
            FiltersMvpModule_ProvideInteractorFactory.create(builder.filtersMvpModule));
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(FiltersPresenter presenter) {
    injectFiltersPresenter(presenter);
  }

  @Override
  public void inject(FiltersInteractor interactor) {
    injectFiltersInteractor(interactor);
  }

  /**
   * The first get() asks the module for the interactor; later calls return the cached one.
   */
  private FiltersPresenter injectFiltersPresenter(FiltersPresenter instance) {
    FiltersPresenter_MembersInjector.injectInteractor(
        instance, provideInteractorProvider.get());
    return instance;
  }

  /**
   * Fields are set in a fixed order, each from an AppComponent accessor checked for null. If
   * accountRepository() returns null, NullPointerException is thrown after the filters and
   * preferences repositories are already set, and the last two fields stay unset.
   */
  private FiltersInteractor injectFiltersInteractor(FiltersInteractor instance) {
    FiltersInteractor_MembersInjector.injectFiltersRepository(
        instance, Preconditions.checkNotNull(
            appComponent.filtersRepository(),
            "Cannot return null from a non-@Nullable component method"));
    FiltersInteractor_MembersInjector.injectPreferencesRepository(
        instance, Preconditions.checkNotNull(
            appComponent.preferencesRepository(),
            "Cannot return null from a non-@Nullable component method"));
    FiltersInteractor_MembersInjector.injectAccountRepository(
        instance, Preconditions.checkNotNull(
            appComponent.accountRepository(),
            "Cannot return null from a non-@Nullable component method"));
    FiltersInteractor_MembersInjector.injectStringProvider(
        instance, Preconditions.checkNotNull(
            appComponent.stringProvider(),
            "Cannot return null from a non-@Nullable component method"));
    FiltersInteractor_MembersInjector.injectCarPropertyRepository(
        instance, Preconditions.checkNotNull(
            appComponent.carPropertyRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private FiltersMvpModule filtersMvpModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module is replaced with a default instance, but a missing AppComponent fails with
     * IllegalStateException because interactor injection reads every dependency from it.
     */
    public FiltersComponent build() {
      if (filtersMvpModule == null) {
        this.filtersMvpModule = new FiltersMvpModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerFiltersComponent(this);
    }

    /**
     * Optional, but passing null throws NullPointerException here instead of falling back to the
     * default in build().
     */
    public Builder filtersMvpModule(FiltersMvpModule filtersMvpModule) {
      this.filtersMvpModule = Preconditions.checkNotNull(filtersMvpModule);
      return this;
    }

    /**
     * Must be called before build(); null is rejected here with NullPointerException.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
