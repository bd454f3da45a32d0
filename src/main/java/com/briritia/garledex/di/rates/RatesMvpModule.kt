/*
 * Dagger module that binds RatesContract.Interactor to a RatesInteractor constructed without
 * arguments.
 */
package com.briritia.garledex.di.rates

import com.briritia.garledex.mvp.main.rates.RatesContract
import com.briritia.garledex.mvp.main.rates.RatesInteractor
import dagger.Module
import dagger.Provides

@Module
class RatesMvpModule {
    /**
     * Scoped to RatesScope, so each RatesComponent instance hands out the same RatesInteractor.
     */
    @Provides
    @RatesScope
    fun provideInteractor(): RatesContract.Interactor {
        return RatesInteractor()
    }
}
