/*
 * Defines the two sides of a car search list screen: an Interactor that fetches phones, photos,
 * redirect URLs, image settings and favorite changes, and a Moxy View where each method carries a
 * strategy that decides how the call is kept while no view is attached.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import android.net.Uri

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.CarPhoneModel
import com.briritia.garledex.data.filters.models.FavoriteCar
import com.briritia.garledex.data.filters.models.PhoneResponse
import com.briritia.garledex.data.menu.models.MenuSettingsModel
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenView
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import com.github.kittinunf.result.Result

import kotlinx.coroutines.Deferred

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BaseSearchContract {

    /**
     * The six Deferred calls each hold a Result with either the value or an Exception, so callers
     * await them and branch on failure instead of catching. getPhotosSync,
     * getShowImageFromPreferences and setCarForSeeOnMarket return directly on the caller's thread.
     */
    interface Interactor{
        fun getPhotosSync(carId: Int): List<Uri>
        fun getCarPhone(advertId: Int): Deferred<Result<CarPhoneModel, Exception>>
        fun getRedirectUrl(url: String): Deferred<Result<String, Exception>>
        fun getShowImageFromPreferences(): Boolean
        fun getShowImage(): Deferred<Result<MenuSettingsModel, Exception>>
        fun getNumber(carId: Int): Deferred<Result<PhoneResponse, Exception>>
        fun addToFavorites(car: Car): Deferred<Result<FavoriteCar, Exception>>
        fun removeFromFavorites(car: Car): Deferred<Result<BaseModel, Exception>>
        fun setCarForSeeOnMarket(car: Car)
    }

    /**
     * AddToEndSingle calls are kept, newest per kind, and replayed to a view that attaches later.
     * OneExecution calls wait in the queue until they are delivered once. Skip calls are dropped
     * when no view is attached.
     */
    interface View : BaseScreenView {

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun updateData(data: List<Car>)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onPhoneLoaded(phone: String)
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showImage(value: Boolean)
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openMarket()
        @StateStrategyType(SkipStrategy::class)
        fun showDuplicates(carId: Int)
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun insertDataToEnd(data: List<Car>)
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun insertDataToBegin(data: List<Car>)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showPriceChangingGraph(carId: Int)
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showDebugInfo(str: String)
        @StateStrategyType(SkipStrategy::class)
        fun showPhotos(photos: List<Uri>)
        @StateStrategyType(SkipStrategy::class)
        fun addCarIgnore()
        @StateStrategyType(SkipStrategy::class)
        fun startCall(phone: String)
        @StateStrategyType(SkipStrategy::class)
        fun updateFavoriteCar()
    }
}
