/*
 * Dagger component under RatesScope that takes an AppComponent dependency and injects rates
 * objects created elsewhere. Only the provision methods of AppComponent reach these objects,
 * alongside the interactor binding from RatesMvpModule.
 */
package com.briritia.garledex.di.rates

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.main.rates.RateFragment
import com.briritia.garledex.mvp.main.rates.RatesInteractor
import com.briritia.garledex.mvp.main.rates.RatesPresenter
import dagger.Component

@RatesScope
@Component(dependencies = [AppComponent::class], modules = [RatesMvpModule::class])
interface RatesComponent {
    fun inject(interactor: RatesInteractor)
    fun inject(presenter: RatesPresenter)
    /**
     * A RateFragment gets its dependencies only through this call, so it has to be made before the
     * fragment uses any injected field.
     */
    fun inject(fragment: RateFragment)
}
