/*
 * Dagger module that binds FiltersContract.Interactor to a FiltersInteractor built with its
 * no-argument constructor.
 */
package com.briritia.garledex.di.market

import com.briritia.garledex.mvp.main.filters.FiltersContract
import com.briritia.garledex.mvp.main.filters.FiltersInteractor
import dagger.Module
import dagger.Provides

@Module
class MarketMvpModule {
    /**
     * Because of MarketScope, each MarketComponent instance creates one FiltersInteractor and
     * returns that same object on every later request.
     */
    @Provides
    @MarketScope
    fun provideInteractor(): FiltersContract.Interactor {
        return FiltersInteractor()
    }
}
