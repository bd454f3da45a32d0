/*
 * Defines the contract between a Moxy presenter and the market filter screen. View receives option
 * lists, selections and screen signals. Interactor loads settings, filter dictionaries, car models
 * and region cities, and saves user settings and the market filter. Each Interactor call returns a
 * Deferred holding a kittinunf Result, so the presenter awaits it and then handles either the
 * value or the Exception before calling the matching View setter. The strategy annotations decide
 * which View calls Moxy keeps and replays to a re-created screen.
 */
package com.briritia.garledex.mvp.main.filterMark

import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.FiltersPostfix
import com.briritia.garledex.data.filters.MarketFilterModel
import com.briritia.garledex.data.filters.models.HDCarModel
import com.briritia.garledex.data.filters.models.RegionCitiesModel
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity
import com.briritia.garledex.mvp.main.filters.FilterVariantsLoaderInteractor
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FilterMarketActivityContract {

    /**
     * Almost every method uses AddToEndSingleStrategy, so Moxy keeps only the newest call of each
     * command type and replays it when the view attaches again. The two OneExecutionStateStrategy
     * methods reach a view once and are then dropped from the queue.
     */
    interface View : MvpView {

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setMarketOptions(marketOptions: MarketFilterModel)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setVendorsVariants(vendors: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setModelVariants(models: List<BaseFilter>)

        /**
         * Takes full HDCarModel objects, while setModelVariants takes BaseFilter options; both are
         * replayed independently, so a presenter that updates one should decide whether the other
         * must change too.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setModels(marksModels: List<HDCarModel>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setGenerationVariants(generations: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setGenerationList(generations: List<HDFilterDictionaryModel.GenerationData>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setRegionCities(citiesList: List<RegionCitiesModel>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setBodyTypesList(bodyTypes: List<Int>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setBodyVariants(body: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setPowerList(power: List<Int>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setPowerVariants(power: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setRegionVariants(regions: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setYearVariants(years: List<Int>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setTransmissionVariants(transmissions: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setTransmissionList(transmissions: List<Int>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setEngineList(engines: List<Int>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setEngineCapacityList(capacity: List<Float>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setDrivesVariants(drive: List<String>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setEngineTypes(engineTypes: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setEngineCapacityVariants(capacity: List<EngineCapacity>)

        /**
         * Carries no data, so the view must build the seller type options itself; replay only
         * repeats the call.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setSellerTypeVariants()

        /**
         * One-shot: a screen re-created after this was delivered does not receive it again and
         * will not close itself a second time.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun closeScreen()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setBlockBack(block: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(show: Boolean)

        /**
         * Like setSellerTypeVariants, this has no arguments and is replayed as a bare call.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setRadiusVariants()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setIsInited(isInited: Boolean)

        /**
         * One-shot like closeScreen, so a confirmation triggered here is not shown twice after the
         * view is re-created.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onSettingsSaved()

        /**
         * Callers may omit text and onClick because of the defaults. The lambda is stored with the
         * queued command and replayed, so whatever it captures stays reachable until a later call
         * replaces it.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showNoInternetConnectionMessage(show: Boolean, text: String? = null, onClick: (() -> Unit)? = null)
    }

    /**
     * None of these methods returns data directly; each hands back a Deferred that must be awaited
     * inside a coroutine.
     */
    interface Interactor {

        fun saveUserSettings(data: UserInfoResponseModel): Deferred<Result<Boolean, Exception>>

        fun getSettings(): Deferred<Result<UserInfoResponseModel, Exception>>

        /**
         * modelIds is passed as one String, while region and city ids are passed as a list; any
         * argument may be null according to the signature.
         */
        fun getFilters(
            vendorId: Int?, modelIds: String?,
            generation: Int?, selectedRegionsCities: List<Int>?
        ): Deferred<Result<FilterVariantsLoaderInteractor.AllFilters, Exception>>

        fun getMarkModels(markId: Int): Deferred<Result<List<HDCarModel>, Exception>>

        fun getRegionCities(regionIds: List<Int>?): Deferred<Result<List<RegionCitiesModel>, Exception>>

        fun saveMarketFilter(filter: CurrentFilterModel): Deferred<Result<MarketModel, Exception>>

        fun getCurrentFilter(): Deferred<Result<CurrentFilterModel, Exception>>

        /**
         * markId is required, while the model, generation and year lists may each be null.
         */
        fun getFilterDictionary(
            markId: Int,
            modelIdList: List<Int>?,
            generationIdList: List<Int>?,
            years: List<Int>?
        ): Deferred<Result<HDFilterDictionaryModel, Exception>>

        /**
         * Turns raw string entries into BaseFilter options for the given postfix; entries may be
         * null.
         */
        fun prepareFilters(
            filterPostfix: FiltersPostfix,
            entries: List<String>?
        ): Deferred<Result<List<BaseFilter>, Exception>>
    }
}
