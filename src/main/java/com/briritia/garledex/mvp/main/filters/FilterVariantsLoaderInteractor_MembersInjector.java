/*
 * Fills a FilterVariantsLoaderInteractor with a filters repository, a StringProvider and a car
 * property repository. The three providers are stored when the injector is built, and each is
 * asked for a value only inside injectMembers. That method passes the results to static setters
 * that assign the matching fields directly. Because the setters are static and take the target
 * instance, they can also set one field without the others.
 */
package com.briritia.garledex.mvp.main.filters;

import com.briritia.garledex.common.stringProvider.StringProvider;
import com.briritia.garledex.data.carPropery.ICarPropertyRepository;
import com.briritia.garledex.data.filters.IFiltersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterVariantsLoaderInteractor_MembersInjector implements MembersInjector<FilterVariantsLoaderInteractor> {
    private final Provider<IFiltersRepository> filtersRepositoryProvider;

    /**
     * Despite its name, holds a Provider of StringProvider rather than a StringProvider itself;
     * injectMembers calls get() on it to obtain the value.
     */
    private final Provider<StringProvider> stringProvider;

    private final Provider<ICarPropertyRepository> carPropertyRepositoryProvider;

    public FilterVariantsLoaderInteractor_MembersInjector(
            Provider<IFiltersRepository> filtersRepositoryProvider,
            Provider<StringProvider> stringProvider,
            Provider<ICarPropertyRepository> carPropertyRepositoryProvider) {
        this.filtersRepositoryProvider = filtersRepositoryProvider;
        this.stringProvider = stringProvider;
        this.carPropertyRepositoryProvider = carPropertyRepositoryProvider;
    }

    public static MembersInjector<FilterVariantsLoaderInteractor> create(
            Provider<IFiltersRepository> filtersRepositoryProvider,
            Provider<StringProvider> stringProvider,
            Provider<ICarPropertyRepository> carPropertyRepositoryProvider) {
        return new FilterVariantsLoaderInteractor_MembersInjector(
                filtersRepositoryProvider, stringProvider, carPropertyRepositoryProvider);
    }

    @Override
    public void injectMembers(FilterVariantsLoaderInteractor instance) {
        injectFiltersRepository(instance, filtersRepositoryProvider.get());
        injectStringProvider(instance, stringProvider.get());
        injectCarPropertyRepository(instance, carPropertyRepositoryProvider.get());
    }

    public static void injectFiltersRepository(FilterVariantsLoaderInteractor instance,
                                               IFiltersRepository filtersRepository) {
        instance.filtersRepository = filtersRepository;
    }

    /**
     * Assigns the given object without a null check, and a null instance ends in a
     * NullPointerException.
     */
    public static void injectStringProvider(
            FilterVariantsLoaderInteractor instance, StringProvider stringProvider) {
        instance.stringProvider = stringProvider;
    }

    public static void injectCarPropertyRepository(FilterVariantsLoaderInteractor instance,
                                                   ICarPropertyRepository carPropertyRepository) {
        instance.carPropertyRepository = carPropertyRepository;
    }
}
