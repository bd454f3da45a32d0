/*
 * Backs a car search list by reading display preferences and photos directly, and by running each
 * network-bound repository call in GlobalScope.async. Those calls return a Deferred whose Result
 * holds either the value or the caught Exception. Injection happens in the init block, so the
 * lateinit repositories are usable only after construction. Adding or removing a favorite changes
 * the passed Car only after the repository call returns.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.filters.models.FavoriteCar
import com.briritia.garledex.data.filters.models.CarPhoneModel
import com.briritia.garledex.data.filters.models.PhoneResponse
import android.net.Uri
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.market.IMarketRepository
import com.briritia.garledex.data.menu.models.MenuSettingsModel
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.web.IWebRepository
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.pelmetia.errors.CarsViewsLeft

open class SearchBaseInteractor : BaseSearchContract.Interactor {

    /**
     * Runs before the init block because initializers execute in declaration order, so it cannot
     * use any injected field.
     */
    val carPropertyRepository = DaggerUtils.appComponent.carPropertyRepository()

    init {
        // Fills the @Inject lateinit fields below; reading one before this runs throws
        // UninitializedPropertyAccessException.
        DaggerUtils.searchComponent.inject(this)
    }

    @Inject
    lateinit var accountRepository: IAccountRepository
    @Inject
    lateinit var repository: IAccountRepository
    @Inject
    lateinit var filtersRepository: IFiltersRepository
    @Inject
    lateinit var preferencesRepository: IPreferencesRepository
    @Inject
    lateinit var marketRepository: IMarketRepository
    @Inject
    lateinit var webRepository: IWebRepository

    companion object {
        private const val RATE_URL = "/Account/Tarifs"
    }

    override fun getShowImageFromPreferences() = preferencesRepository.getShowImage()

    override fun setCarForSeeOnMarket(car: Car) {
        marketRepository.getSeeOnMarket().obj = car
    }

    /**
     * Blocks the calling thread. Entries whose parse throws become null and are dropped, so the
     * list can be shorter than the image list.
     */
    override fun getPhotosSync(carId: Int): List<Uri> {
        return filtersRepository.getImages(carId).map {
            try {
                Uri.parse(it.image)
            } catch (e: Exception) {
                null
            }
        }.filterNotNull()
    }

    /**
     * Result.of catches the Exception into a failure, so awaiting the Deferred returns a Result
     * instead of rethrowing.
     */
    override fun getNumber(carId: Int) = GlobalScope.async {
        Result.of<PhoneResponse, Exception> { filtersRepository.getNumber(carId) }
    }

    override fun getCarPhone(advertId: Int) = GlobalScope.async {
        Result.of<CarPhoneModel, Exception> { filtersRepository.getCarPhone(advertId) }
    }

    override fun getShowImage() = GlobalScope.async {
        Result.of<MenuSettingsModel, Exception> { MenuSettingsModel(accountRepository.getUserInfo()) }
    }

    override fun addToFavorites(car: Car) = GlobalScope.async {
        Result.of<FavoriteCar, Exception> {
            // Set only on success; if the call throws, car.favorite keeps its old value.
            filtersRepository.addToFavorites(car.id).also {
                car.favorite = it
            }
        }
    }

    override fun getRedirectUrl(url: String) = GlobalScope.async {
        Result.of<String, Exception> {
            // This is a prefix match only: "/Account/Tarifs?id=1" triggers it, but an absolute URL
            // with a scheme and host does not.
            webRepository.getRedirectUrl(url)
                    .also {
                        // A redirect to the tariffs page means no car views are left
                        if (it.startsWith(RATE_URL)) throw CarsViewsLeft()
                    }
        }
    }

    override fun removeFromFavorites(car: Car) = GlobalScope.async {
        Result.of<BaseModel, Exception> {
            filtersRepository.deleteFavorite(car.id)
                    .also {
                        // Cleared only after the delete returns without throwing.
                        car.favorite = null
                    }
        }
    }

}
