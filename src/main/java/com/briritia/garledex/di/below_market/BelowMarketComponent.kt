/*
 * Builds presenter dependencies for the below-market screen from AppComponent's exposed bindings
 * plus BelowMarketMvpModule, keeping one scoped instance per component.
 */
package com.briritia.garledex.di.below_market

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketPresenter
import dagger.Component

@BelowMarketScope
@Component(dependencies = [AppComponent::class],modules = [BelowMarketMvpModule::class])
interface BelowMarketComponent {

    fun inject(presenter: BelowMarketPresenter)
}
