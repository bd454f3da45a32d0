/*
 * Declares the contract of the filters screen: the View calls a presenter makes, a Presenter base
 * that can keep state in a Bundle, and an Interactor whose calls return deferred Results. A
 * presenter calls Interactor methods, awaits the Deferred values and pushes the loaded variant
 * lists and enable flags into View. Each View method's StateStrategyType sets how the matching
 * view-state class keeps that call for a view that attaches later.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Bundle
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.SaveFilterModel
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.filters.models.FilterModel
import com.briritia.garledex.data.filters.models.MillageModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.filterMarket.EngineCapacity
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FiltersContract{

    /**
     * Every method returns Unit, so data only flows from presenter to view here; the onClick
     * callback is the one way back.
     */
    interface View: MvpView{
        /**
         * AddToEndSingleStrategy keeps only the latest call of this command in the view state, so
         * a view that re-attaches, for example after rotation, gets the last year shown and not
         * every earlier one.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showStartYear(year: Int?)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun reload()

        /**
         * OneExecutionStateStrategy delivers this once and then drops it from the state, so a new
         * view instance does not repeat the notification; if no view is attached it waits until
         * one is.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onSettingsSaved()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showCurrentFilter(filter: Data)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun closeScreen()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun lockBack(lock: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun cityEnabed(enabled: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setIsInited(isInited : Boolean)

        /**
         * The onClick lambda is stored with the command and replayed to a re-attached view, so
         * whatever it captures stays reachable while this is the latest call of its kind; a later
         * call with show = false replaces it.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showNoInternetConnectionMessage(show: Boolean, text: String?, onClick: (() -> Unit)?)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(show: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setCountryVariants(countries: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setVendorsVariants(vendors: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setModelVariants(models: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setGenerationVariants(generations: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setBodyVariants(body: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setYearVariants(years: List<Int>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setTransmissionVariants(transmissions: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setEngineTypes(engineTypes: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setEngineCapacityVariants(capacity: List<EngineCapacity>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setCarStateVariants(variants: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setCarColorsVariants(colors: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setTagsVariants(tags: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setSellerTypeVariants(sellerTypes: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setRegionVariants(regions: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setDriveVariants(drive: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setCitiesVariants(cities: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setRadiusVariants(radiousVariants: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setAdTypesVariants(adTypes: List<BaseFilter>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setMillageVariants(millages: List<MillageModel>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setRadiusSelectionEnabled(enabled: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setModelEnabled(enabled: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setGenerationEnabled(enabled: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setFilterModel(filter: Data)

        /**
         * Runs once per call, so the dialog is not reopened on a view that attaches later.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSaveFilterDialog(filters: List<AllFiltersModel>)

        /**
         * Unlike the other variant setters this one uses OneExecutionStateStrategy, so the powers
         * list reaches only the view present when it is applied and is not replayed to a later
         * one.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setPowersVariants(powers: List<BaseFilter>)
    }

    /**
     * Base of FiltersPresenter: a Moxy presenter of this View that can keep its state in the
     * activity's saved-instance Bundle.
     */
    abstract class Presenter : MvpPresenter<View>() {
        /**
         * Default does nothing; a subclass writes what it must keep into outState.
         */
        open fun onSaveInstanceState(outState: Bundle) {}

        /**
         * Default does nothing; a subclass reads back what its onSaveInstanceState stored.
         */
        open fun onRestoreState(savedInstanceState: Bundle) {}
    }

    /**
     * Each call returns a Deferred, so the caller must await it from a coroutine; the Result then
     * holds either the value or the Exception to handle.
     */
    interface Interactor{
        fun getLocationVariants(selectedRegions : List<Int>): Deferred<Result<FilterVariantsLoaderInteractor.LocationVariants, Exception>>
        /**
         * Takes the vendor, the model ids as one String and the generation, any of which may be
         * null, plus the chosen region and city ids, and returns all variant lists together as
         * AllFilters.
         */
        fun getFilters(vendorId: Int?, modelIds: String?, generation: Int?, selectedRegionsCities: List<Int>): Deferred<Result<FilterVariantsLoaderInteractor.AllFilters, Exception>>
        fun getMillages(): Deferred<Result<List<MillageModel>, Exception>>
        fun getMyFilters(): Deferred<Result<List<Data>, Exception>>
        fun saveFilter(filter: Data): Deferred<Result<SaveFilterModel, Exception>>
        fun getCarFilter(filterName: String): Deferred<Result<Data, Exception>>
        fun getSettings(): Deferred<Result<UserInfoResponseModel, Exception>>
        fun getAllFilters(): Deferred<Result<List<AllFiltersModel>, Exception>>
        fun getNewFilter(filterId: Int?): Deferred<Result<FilterModel, Exception>>
        fun saveUserSettings(data: UserInfoResponseModel): Deferred<Result<Boolean, Exception>>
        fun setEnabledFilters(filters: List<Data>): Deferred<Result<BaseModel, Exception>>
    }

}
