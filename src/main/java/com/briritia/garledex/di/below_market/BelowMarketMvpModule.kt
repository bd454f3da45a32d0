/*
 * Binds the below-market presenter contract to a new BelowMarketPresenter, created once per
 * BelowMarketComponent because of the BelowMarketScope annotation.
 */
package com.briritia.garledex.di.below_market

import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketContract
import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketPresenter
import dagger.Module
import dagger.Provides

@Module
class BelowMarketMvpModule {

    @BelowMarketScope
    @Provides
    fun provideInteractor(): BelowMarketContract.Presenter = BelowMarketPresenter()
}
