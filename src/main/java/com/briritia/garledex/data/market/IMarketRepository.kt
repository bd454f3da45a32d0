/*
 * Declares the market data operations callers use without touching the network layer: filter
 * dictionaries, mark models, region cities, the current filter, market search and scoring, and
 * filter saving. Each method returns its model directly rather than through a callback.
 */
package com.briritia.garledex.data.market

import com.briritia.garledex.common.ObservableObject
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.HDCarModel
import com.briritia.garledex.data.filters.models.RegionCitiesModel
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.ScoringModel

interface IMarketRepository {

    fun getFilterDictionary(markId: Int, modelIdList: List<Int>?,
                            generationIdList: List<Int>?, years: List<Int>?) : HDFilterDictionaryModel

    /**
     * Gives a holder rather than a value, so a chosen car can be observed and changed in one
     * shared place.
     */
    fun getSeeOnMarket() : ObservableObject<Car?>
    fun getMarketScoring(filter: CurrentFilterModel): ScoringModel

    fun getMarket(filter: CurrentFilterModel): MarketModel

    fun getCurrentFilter(): CurrentFilterModel

    fun getRegionCities(regionIds: List<Int>?): List<RegionCitiesModel>

    fun getMarkModels(markId: Int): List<HDCarModel>

    fun saveMarketFilter(filter: CurrentFilterModel): MarketModel


}
