/*
 * Supplies a FilterMarketPresenter with its interactor, an implementation of the Interactor type
 * from FilterMarketActivityContract, by asking the stored provider for one when injectMembers runs
 * and writing it straight into the presenter's interactor field.
 */
package com.briritia.garledex.mvp.main.filterMarket;

import com.briritia.garledex.mvp.main.filterMark.FilterMarketActivityContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterMarketPresenter_MembersInjector implements MembersInjector<FilterMarketPresenter> {
    private final Provider<FilterMarketActivityContract.Interactor> interactorProvider;

    public FilterMarketPresenter_MembersInjector(Provider<FilterMarketActivityContract.Interactor> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    public static MembersInjector<FilterMarketPresenter> create(
            Provider<FilterMarketActivityContract.Interactor> interactorProvider) {
        return new FilterMarketPresenter_MembersInjector(interactorProvider);
    }

    @Override
    public void injectMembers(FilterMarketPresenter instance) {
        // get() runs on every call, so injecting the same presenter twice may replace its
        // interactor with a different object, depending on the provider.
        injectInteractor(instance, interactorProvider.get());
    }

    public static void injectInteractor(FilterMarketPresenter instance,
                                        FilterMarketActivityContract.Interactor interactor) {
        instance.interactor = interactor;
    }
}
