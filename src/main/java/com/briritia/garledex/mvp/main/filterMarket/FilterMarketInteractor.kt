/*
 * Supplies the market filter screen with user settings, the current market filter, car models,
 * region cities, filter dictionaries and filter option lists, and saves filters and settings. Each
 * method runs a repository call inside GlobalScope.async and wraps it in Result.of, so the
 * returned Deferred resolves to either the value or the caught exception. The repositories come
 * from DaggerUtils.appComponent when an instance is created. prepareFilters either builds option
 * lists from the given strings or loads them from filtersRepository by postfix. getFilters is
 * handed to a FilterVariantsLoaderInteractor.
 */
package com.briritia.garledex.mvp.main.filterMarket

import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.account.models.UserInfoResponseModel
import com.briritia.garledex.data.filters.FiltersPostfix
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.market.IMarketRepository
import com.briritia.garledex.data.filters.models.HDCarModel
import com.briritia.garledex.data.filters.models.RegionCitiesModel
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.filterMark.FilterMarketActivityContract
import com.briritia.garledex.mvp.main.filters.FilterUtils
import com.briritia.garledex.mvp.main.filters.FilterVariantsLoaderInteractor
import com.github.kittinunf.result.Result
import me.pelmetia.errors.ErrorCause
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class FilterMarketInteractor : FilterMarketActivityContract.Interactor {
    @Inject
    @JvmField
    var filtersRepository: IFiltersRepository = DaggerUtils.appComponent.filtersRepository()
    @Inject
    @JvmField
    var preferencesRepository: IPreferencesRepository = DaggerUtils.appComponent.preferencesRepository()
    @Inject
    @JvmField
    var accountRepository: IAccountRepository = DaggerUtils.appComponent.accountRepository()
    var marketRepository: IMarketRepository = DaggerUtils.appComponent.marketRepository()


    private val filterVariantsLoader = FilterVariantsLoaderInteractor()

    /**
     * These coroutines run in GlobalScope, so they are not cancelled with the screen. Repository
     * exceptions come back as a failed Result rather than being thrown from await.
     */
    override fun getSettings(): Deferred<Result<UserInfoResponseModel, Exception>> = GlobalScope.async {
        Result.of { accountRepository.getUserInfo() }
    }

    override fun getCurrentFilter(): Deferred<Result<CurrentFilterModel, Exception>> = GlobalScope.async {
        Result.of { marketRepository.getCurrentFilter() }
    }

    override fun getMarkModels(markId: Int): Deferred<Result<List<HDCarModel>, Exception>> = GlobalScope.async {
        Result.of { marketRepository.getMarkModels(markId) }
    }

    override fun getFilterDictionary(markId: Int, modelIdList: List<Int>?, generationIdList: List<Int>?,
                                     years: List<Int>?): Deferred<Result<HDFilterDictionaryModel, Exception>> = GlobalScope.async {
        Result.of { marketRepository.getFilterDictionary(markId, modelIdList, generationIdList, years) }
    }

    override fun saveMarketFilter(filter: CurrentFilterModel): Deferred<Result<MarketModel, Exception>> = GlobalScope.async {
        Result.of { marketRepository.saveMarketFilter(filter) }
    }

    override fun getRegionCities(regionIds: List<Int>?): Deferred<Result<List<RegionCitiesModel>, Exception>> = GlobalScope.async {
        Result.of { marketRepository.getRegionCities(regionIds) }
    }

    /**
     * A null region list is passed on as an empty list. The return type is whatever the loader
     * returns.
     */
    override fun getFilters(vendorId: Int?, modelIds: String?, generation: Int?, selectedRegionsCities: List<Int>?) = filterVariantsLoader.getFilters(vendorId, modelIds, generation, selectedRegionsCities ?: emptyList())

    /**
     * COUNTRIES and BODIES need non-null entries. A null list throws inside Result.of and comes
     * back as a failure, as does any postfix not listed.
     */
    override fun prepareFilters(filterPostfix: FiltersPostfix, entries: List<String>?): Deferred<Result<List<BaseFilter>, Exception>> = GlobalScope.async {
        Result.of {
            when (filterPostfix) {
                FiltersPostfix.COUNTRIES -> prepareStaticList(entries!!)
                FiltersPostfix.BODIES -> prepateStaticListWithIds(entries!!)
                FiltersPostfix.MARKS, FiltersPostfix.MODELS, FiltersPostfix.REGIONS, FiltersPostfix.REGION_CITIES ->
                    filtersRepository.getFilter(filterPostfix.postfix)
                else -> throw Exception("Enum type not found")
            }
        }
    }

    /**
     * The settings are sent in order: device notify, diff mode, show image. The first unsuccessful
     * reply throws ErrorCause with its message, and later settings are not sent, but earlier ones
     * stay applied. A null deviceNotify is sent as false. A null diffPercent or showImage throws
     * before that setting is sent.
     */
    override fun saveUserSettings(data: UserInfoResponseModel): Deferred<Result<Boolean, Exception>> = GlobalScope.async {
        Result.of {
            accountRepository.setDeviceNotify(data.deviceNotify ?: false).let {
                if (!it.success) throw ErrorCause(it.message!!)
            }
            accountRepository.setDiffMode(data.diffPercent!!).let {
                if (!it.success) throw ErrorCause(it.message!!)
            }
            accountRepository.setShowImage(data.showImage!!).let {
                if (!it.success) throw ErrorCause(it.message!!)
            }
            // This is reached only when all three calls report success.
            true
        }
    }

    /**
     * Ids come from the entries parsed by FilterUtils.convertToCustomField. An entry with a null
     * id makes the whole list fail.
     */
    internal fun prepateStaticListWithIds(entries: List<String>) =
            FilterUtils.convertToCustomField(entries!!).map {
                BaseFilter(it.id!!, it.value)
            }

    /**
     * Ids follow list position starting at 1, so ["A","B"] becomes (1,"A") and (2,"B").
     */
    internal fun prepareStaticList(entries: List<String>): List<BaseFilter> {
        return entries!!.mapIndexed { index, value ->
            BaseFilter(index + 1, value)
        }
    }

}
