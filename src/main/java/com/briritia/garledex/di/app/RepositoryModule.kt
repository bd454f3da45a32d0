/*
 * Supplies the concrete implementations behind the app component's interfaces, each marked
 * @Singleton so one AppComponent hands out the same instance every time. The module takes a
 * Context in its constructor, so Dagger cannot create it, and the component builder must be given
 * an instance. Several repositories receive that context directly. LoginUtils,
 * FirebaseNotificationHandler and NotificationManager instead get their collaborators as
 * parameters, which Dagger resolves from the other providers here, so they share the same
 * preferences and account instances.
 */
package com.briritia.garledex.di.app

import android.content.Context
import com.briritia.garledex.common.stringProvider.StringProvider
import com.briritia.garledex.common.stringProvider.StringProviderImplementation
import com.briritia.garledex.data.account.AccountRepository
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.carPropery.CarPropertyRepository
import com.briritia.garledex.data.carPropery.ICarPropertyRepository
import com.briritia.garledex.data.filters.FiltersRepository
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.loginUtils.ILoginUtils
import com.briritia.garledex.data.loginUtils.LoginUtils
import com.briritia.garledex.data.market.IMarketRepository
import com.briritia.garledex.data.market.MarketRepository
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.data.web.IWebRepository
import com.briritia.garledex.data.web.WebRepository
import com.briritia.garledex.mvp.main.search.SearchFilterBridge
import com.briritia.garledex.mvp.main.service.firebase.FirebaseNotificationHandler
import com.briritia.garledex.mvp.main.service.firebase.IFirebaseNotificatonHandler
import com.briritia.garledex.mvp.main.service.notificaton.INotificationManager
import com.briritia.garledex.mvp.main.service.notificaton.NotificationManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule(val context: Context) {

    @Provides
    @Singleton
    fun providePreferencesRepository(): IPreferencesRepository = PreferencesRepository(context)

    @Provides
    @Singleton
    fun provideAccountRepository(): IAccountRepository = AccountRepository(context)

    @Provides
    @Singleton
    fun provideFiltersRepository(): IFiltersRepository = FiltersRepository(context)

    @Provides
    @Singleton
    fun provideWebRepository(): IWebRepository = WebRepository()

    @Provides
    @Singleton
    fun provideMarketRepository(): IMarketRepository = MarketRepository()

    @Provides
    @Singleton
    fun provideCarPropertyRespository(): ICarPropertyRepository = CarPropertyRepository(context)

    @Provides
    @Singleton
    fun provideSearchFilterBreadge(): SearchFilterBridge = SearchFilterBridge()

    @Provides
    @Singleton
    fun stirngProvider(): StringProvider = StringProviderImplementation(context)

    /**
     * Both parameters come from the singleton providers above, so LoginUtils sees the same
     * preferences and account repositories as every other consumer of the graph.
     */
    @Provides
    @Singleton
    fun provideLoginManager(preferencesRepository: IPreferencesRepository,
                            accountRepository: IAccountRepository):ILoginUtils
            =  LoginUtils(preferencesRepository,accountRepository)

    /**
     * Depends on the notificationManager provider below and on ILoginUtils; Dagger builds those
     * first, whatever order they are declared in this class.
     */
    @Provides
    @Singleton
    fun provideFirebaseNotificationHandler(preferencesRepository: IPreferencesRepository,
                                           notificationManager: INotificationManager,
                                           loginUtils: ILoginUtils):IFirebaseNotificatonHandler =
      FirebaseNotificationHandler(preferencesRepository,notificationManager,loginUtils)

    @Provides
    @Singleton
    fun notificationManager(preferencesRepository: IPreferencesRepository
                            ):INotificationManager = NotificationManager(context ,preferencesRepository)
}
