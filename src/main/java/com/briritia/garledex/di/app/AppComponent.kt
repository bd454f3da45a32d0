/*
 * Declares the app-wide Dagger graph built from RepositoryModule, with one instance of each
 * singleton binding per component instance. The provision methods expose repositories, login
 * utilities, notification services, a string provider and the search filter bridge. They serve
 * callers holding the component and dependent components such as the below-market, confirm-code
 * and filters ones, which can only see bindings listed here. The inject methods fill @Inject
 * members of objects that Dagger does not construct itself, such as interceptors, the Firebase
 * service, loaders and interactors.
 */
package com.briritia.garledex.di.app

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.common.stringProvider.StringProvider
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.carPropery.ICarPropertyRepository
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.loginUtils.ILoginUtils
import com.briritia.garledex.data.market.IMarketRepository
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.retrofit.interceptors.AddCookiesInterceptor
import com.briritia.garledex.data.retrofit.interceptors.ReceivedCookiesInterceptor
import com.briritia.garledex.data.retrofit.interceptors.TokenInterceptor
import com.briritia.garledex.data.web.IWebRepository
import com.briritia.garledex.mvp.main.dublicateScreen.fragment.DublicatesInteractor
import com.briritia.garledex.mvp.main.dublicateScreen.fragment.DuplicatesLoader
import com.briritia.garledex.mvp.main.filters.FilterVariantsLoaderInteractor
import com.briritia.garledex.mvp.main.search.SearchFilterBridge
import com.briritia.garledex.mvp.main.service.firebase.GarledexFirebaseService
import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler
import com.briritia.garledex.mvp.main.service.notificaton.INotificationManager
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [(RepositoryModule::class)])
interface AppComponent {

    fun preferencesRepository(): IPreferencesRepository
    fun accountRepository(): IAccountRepository
    fun filtersRepository(): IFiltersRepository
    fun webRepository(): IWebRepository
    fun marketRepository(): IMarketRepository
    fun carPropertyRepository(): ICarPropertyRepository
    fun provideSearchFilterBride(): SearchFilterBridge
    fun loginUtils(): ILoginUtils
    fun provideFirebaseNotificationHandler(): IFirebaseNotificatonHandler
    fun notificationManager(): INotificationManager

    fun stringProvider(): StringProvider

    fun inject(interceptor: AddCookiesInterceptor)
    fun inject(interceptor: ReceivedCookiesInterceptor)
    fun inject(interceptor: TokenInterceptor)
    fun inject(loginUtils: ILoginUtils)
    fun inject(service: GarledexFirebaseService)
    fun inject(loader: DuplicatesLoader)
    fun inject(inject: GarledexApp)
    fun inject(appInterface: AppInterface)
    fun inject(dublicatesInteractor: DublicatesInteractor)
    fun inject(filterVariantsLoaderInteractor: FilterVariantsLoaderInteractor)

    /**
     * Contract for an object that holds the built component, so other code can reach the graph
     * through this property.
     */
    interface AppInterface {
        var appComponent: AppComponent
    }
}
