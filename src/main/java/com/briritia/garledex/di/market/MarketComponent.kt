/*
 * Dagger component scoped to MarketScope, combining the bindings AppComponent exposes with the
 * filters interactor from MarketMvpModule.
 */
package com.briritia.garledex.di.market

import com.briritia.garledex.di.app.AppComponent
import dagger.Component

/**
 * The component carries the same scope as the binding in MarketMvpModule, which Dagger requires
 * before it accepts that scoped provider.
 */
@MarketScope
@Component(dependencies = [AppComponent::class], modules = [MarketMvpModule::class])
interface MarketComponent {}
