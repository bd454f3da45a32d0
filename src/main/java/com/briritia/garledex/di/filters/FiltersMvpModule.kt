/*
 * Supplies the filters interactor contract as FiltersInteractor, one instance per FiltersComponent
 * thanks to FiltersScope.
 */
package com.briritia.garledex.di.filters

import com.briritia.garledex.mvp.main.filters.FiltersContract
import com.briritia.garledex.mvp.main.filters.FiltersInteractor
import dagger.Module
import dagger.Provides

@Module
class FiltersMvpModule {

    @FiltersScope
    @Provides
    fun provideInteractor(): FiltersContract.Interactor  = FiltersInteractor()
}
