/*
 * Injects five dependencies into a FiltersInteractor: filters, preferences, account and car
 * property repositories and a StringProvider. Construction only records the providers, and create
 * builds the same injector. injectMembers asks each provider once per call, in declaration order,
 * and hands each value to a static setter that assigns one non-private field directly. Those
 * setters can also be used on their own to set a single dependency.
 */
package com.briritia.garledex.mvp.main.filters;

import com.briritia.garledex.common.stringProvider.StringProvider;
import com.briritia.garledex.data.account.IAccountRepository;
import com.briritia.garledex.data.carPropery.ICarPropertyRepository;
import com.briritia.garledex.data.filters.IFiltersRepository;
import com.briritia.garledex.data.preferences.IPreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FiltersInteractor_MembersInjector implements MembersInjector<FiltersInteractor> {
    private final Provider<IFiltersRepository> filtersRepositoryProvider;

    private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

    private final Provider<IAccountRepository> accountRepositoryProvider;

    /**
     * Holds a Provider of StringProvider despite its name; the StringProvider itself is obtained
     * with get() in injectMembers.
     */
    private final Provider<StringProvider> stringProvider;

    private final Provider<ICarPropertyRepository> carPropertyRepositoryProvider;

    /**
     * Performs no validation; a null provider goes unnoticed until injectMembers calls get() on it
     * and throws NullPointerException.
     */
    public FiltersInteractor_MembersInjector(
            Provider<IFiltersRepository> filtersRepositoryProvider,
            Provider<IPreferencesRepository> preferencesRepositoryProvider,
            Provider<IAccountRepository> accountRepositoryProvider,
            Provider<StringProvider> stringProvider,
            Provider<ICarPropertyRepository> carPropertyRepositoryProvider) {
        this.filtersRepositoryProvider = filtersRepositoryProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.stringProvider = stringProvider;
        this.carPropertyRepositoryProvider = carPropertyRepositoryProvider;
    }

    public static MembersInjector<FiltersInteractor> create(
            Provider<IFiltersRepository> filtersRepositoryProvider,
            Provider<IPreferencesRepository> preferencesRepositoryProvider,
            Provider<IAccountRepository> accountRepositoryProvider,
            Provider<StringProvider> stringProvider,
            Provider<ICarPropertyRepository> carPropertyRepositoryProvider) {
        // Arguments are forwarded unchanged and in the same order to the constructor, so the two
        // ways of building the injector give the same result.
        return new FiltersInteractor_MembersInjector(filtersRepositoryProvider,
                preferencesRepositoryProvider, accountRepositoryProvider, stringProvider, carPropertyRepositoryProvider);
    }

    /**
     * Each call requests fresh values, so repeating injection on one instance overwrites all five
     * fields with whatever the providers return at that moment, which may be new objects.
     */
    @Override
    public void injectMembers(FiltersInteractor instance) {
        injectFiltersRepository(instance, filtersRepositoryProvider.get());
        injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
        injectAccountRepository(instance, accountRepositoryProvider.get());
        injectStringProvider(instance, stringProvider.get());
        injectCarPropertyRepository(instance, carPropertyRepositoryProvider.get());
    }

    /**
     * Stores the argument as is, null included; a null instance makes the field write throw
     * NullPointerException.
     */
    public static void injectFiltersRepository(
            FiltersInteractor instance, IFiltersRepository filtersRepository) {
        instance.filtersRepository = filtersRepository;
    }

    public static void injectPreferencesRepository(
            FiltersInteractor instance, IPreferencesRepository preferencesRepository) {
        instance.preferencesRepository = preferencesRepository;
    }

    public static void injectAccountRepository(
            FiltersInteractor instance, IAccountRepository accountRepository) {
        instance.accountRepository = accountRepository;
    }

    public static void injectStringProvider(
            FiltersInteractor instance, StringProvider stringProvider) {
        instance.stringProvider = stringProvider;
    }

    public static void injectCarPropertyRepository(
            FiltersInteractor instance, ICarPropertyRepository carPropertyRepository) {
        instance.carPropertyRepository = carPropertyRepository;
    }
}
