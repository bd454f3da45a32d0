/*
 * Dagger component under SearchScope that takes an AppComponent dependency and injects the search
 * presenter, interactors and car loaders. Each object is created outside Dagger and passed to the
 * matching inject overload. Bindings come from AppComponent's provision methods and from the
 * scoped interactor in SearchMvpModule.
 */
package com.briritia.garledex.di.search

import com.briritia.garledex.di.app.AppComponent
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor
import com.briritia.garledex.mvp.main.search.CarsLoadingLoginc
import com.briritia.garledex.mvp.main.search.SearchInteractor
import com.briritia.garledex.mvp.main.search.SearchPresenter
import com.briritia.garledex.mvp.main.search.logic.OfflineCarsLoader
import com.briritia.garledex.mvp.main.search.logic.OnlineCarsLoader
import dagger.Component

@SearchScope
@Component(dependencies = [AppComponent::class], modules = [SearchMvpModule::class])
interface SearchComponent {
    fun inject(presenter: SearchPresenter)
    fun inject(interactor: SearchInteractor)
    fun inject(interactor: CarsLoadingLoginc)
    fun inject(interactor: SearchBaseInteractor)
    /**
     * The two loaders have separate overloads, so each receives its own members, and each must be
     * injected before it loads.
     */
    fun inject(interactor: OnlineCarsLoader)
    fun inject(interactor: OfflineCarsLoader)
}
