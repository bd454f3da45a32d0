/*
 * Injects the filters presenter and interactor from AppComponent's exposed bindings and
 * FiltersMvpModule; FiltersScope keeps scoped bindings single per component instance.
 */
package com.briritia.garledex.di.filters

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.main.filters.FiltersInteractor
import com.briritia.garledex.mvp.main.filters.FiltersPresenter
import dagger.Component

@FiltersScope
@Component(dependencies = [AppComponent::class],modules = [FiltersMvpModule::class])
interface FiltersComponent{

    fun inject(presenter: FiltersPresenter)
    fun inject(interactor: FiltersInteractor)

}
