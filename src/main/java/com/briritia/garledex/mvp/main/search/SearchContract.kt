/*
 * Declares the search screen's view calls, each with the Moxy strategy that controls how the
 * view-state replays it, along with the data operations the search presenter relies on. View adds
 * screen-specific calls to the shared search view, and Interactor adds filter, settings and
 * blocked-car access to the shared interactor.
 */
package com.briritia.garledex.mvp.main.search

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchContract
import com.briritia.garledex.mvp.main.filters.dialog.FilterModelVM
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SearchContract {
    /**
     * The StateStrategyType on each method matches the strategy its command uses in
     * SearchContract$View$$State. One-shot actions such as openSettings use
     * OneExecutionStateStrategy, while state such as isOnlineMode uses AddToEndSingleStrategy so
     * that the latest value is restored.
     */
    interface View : BaseSearchContract.View {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun playNotiifcationSound()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openSettings()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun isOnlineMode(show: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSelectFiltersDialog(currentFilter: List<FilterModelVM>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showSelectedFilters(string: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onFilterRemoved(filterId: Int)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun enabledSettings(enabled: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun rebindSettings()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun refreshAllFragments(sender: Any?, param: Any?)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setOnListSkeletonVisibility(visible: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showBlockedCars(blockedCars: List<BlockedCarsModel>)
    }

    /**
     * Several reads come in pairs: a blocking Sync form that returns the value directly, and a
     * Deferred form whose Result carries either the value or an Exception. Callers of the Deferred
     * form await it and check both outcomes instead of catching.
     */
    interface Interactor : BaseSearchContract.Interactor {
        fun getEnableSound(): Boolean
        fun getMyFiltersSync(): List<Data>
        fun getMyFilters(): Deferred<Result<List<Data>, Exception>>
        fun setDiffMode(show: Boolean)
        fun setShowImage(show: Boolean)
        fun getSettings(): Deferred<Result<UserInfoResponseModel, Exception>>
        fun getSettingsSync(): UserInfoResponseModel
        fun setSoundEnable(show: Boolean)
        fun setEnabledFilters(filters: List<Int>): Deferred<Result<BaseModel, Exception>>
        fun deleteFilter(filterId: Int): Deferred<Result<BaseModel, Exception>>
        fun getBlockedCar(): List<BlockedCarsModel>
        fun showSetOnlyActual(show: Boolean)
        fun getAllFilters(): List<AllFiltersModel>
    }

}
