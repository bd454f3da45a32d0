/*
 * Fulfils IMarketRepository by forwarding each call to MarketApi and unwrapping the Retrofit
 * response with bodyOrError. The filter-based methods spread a CurrentFilterModel field by field
 * into named query arguments, so a field left out of that mapping never reaches the server. Apart
 * from the api, built once per repository, the only state is seeOnMarket, a holder that starts at
 * null and is handed by reference to every caller of getSeeOnMarket.
 */
package com.briritia.garledex.data.market

import com.briritia.garledex.common.ObservableObject
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.HDCarModel
import com.briritia.garledex.data.filters.models.RegionCitiesModel
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryReq
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.ScoringModel
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.data.retrofit.RetrofitUtils

class MarketRepository : IMarketRepository {

    // для ретрофита
    private val api = RetrofitUtils.buildHBDRetrofit(MarketApi::class.java)
    /**
     * Starts as null; nothing in this class writes it, so any value comes from whoever obtains the
     * holder through getSeeOnMarket.
     */
    private val seeOnMarket = ObservableObject<Car?>(null)

    override fun getFilterDictionary(markId: Int, modelIdList: List<Int>?,
                                     generationIdList: List<Int>?, years: List<Int>?): HDFilterDictionaryModel {
        // The four arguments travel in one request body; null lists are passed through unchanged
        // rather than turned into empty ones.
        return api.getFilterDictionary(HDFilterDictionaryReq(markId, modelIdList,
            generationIdList, years)).bodyOrError()
    }

    override fun getMarketScoring(filter: CurrentFilterModel): ScoringModel {
        // Named arguments keep each filter field bound to its key even if the parameter order in
        // MarketApi changes; a field added to CurrentFilterModel has to be added here, in
        // getMarket and in saveMarketFilter before it is sent.
        return api.getMarketScoring(
            regionIds = filter.regionIds,
            settlementIds = filter.settlementIds,
            markId = filter.markId,
            modelId = filter.modelId,
            generationId = filter.generationId,
            bodyType = filter.bodyType,
            maxSaleDays = filter.maxSaleDays,
            minSaleDays = filter.minSaleDays,
            engine = filter.engine,
            sourceId = filter.sourceId,
            sellerType = filter.sellerType,
            advertType = filter.advertType,
            radius = filter.radius,
            driveIds = filter.driveIds,
            transmissionIds = filter.transmissionIds,
            volumes = filter.volumes,
            carState = filter.carState,
            power = filter.power,
            ownersCount = filter.ownersCount,
            years = filter.years
        ).bodyOrError()

    }

    override fun getMarket(filter: CurrentFilterModel): MarketModel {
        // Same mapping as getMarketScoring; a null field, for example filter.radius = null, drops
        // the Radius key from the query instead of sending an empty value.
        return api.getMarket(
            regionIds = filter.regionIds,
            settlementIds = filter.settlementIds,
            markId = filter.markId,
            modelId = filter.modelId,
            generationId = filter.generationId,
            bodyType = filter.bodyType,
            maxSaleDays = filter.maxSaleDays,
            minSaleDays = filter.minSaleDays,
            engine = filter.engine,
            sourceId = filter.sourceId,
            sellerType = filter.sellerType,
            advertType = filter.advertType,
            radius = filter.radius,
            driveIds = filter.driveIds,
            transmissionIds = filter.transmissionIds,
            volumes = filter.volumes,
            carState = filter.carState,
            power = filter.power,
            ownersCount = filter.ownersCount,
            years = filter.years
        ).bodyOrError()
    }

    override fun getCurrentFilter(): CurrentFilterModel {
        // Takes no arguments, so which filter counts as current is decided by the server.
        return api.getCurrentFilter().bodyOrError()
    }

    override fun getRegionCities(regionIds: List<Int>?): List<RegionCitiesModel> {
        // Passes regionIds straight through; with null the request carries no regionIds key.
        return api.getRegionCities(regionIds).bodyOrError()
    }


    override fun getMarkModels(markId: Int): List<HDCarModel> = api.getMarkModels(markId = markId).bodyOrError()


    override fun saveMarketFilter(filter: CurrentFilterModel): MarketModel {
        // Builds exactly the request getMarket builds, so saving a filter returns the MarketModel
        // of a search with that filter.
        return api.getMarket(
            regionIds = filter.regionIds,
            settlementIds = filter.settlementIds,
            markId = filter.markId,
            modelId = filter.modelId,
            generationId = filter.generationId,
            bodyType = filter.bodyType,
            maxSaleDays = filter.maxSaleDays,
            minSaleDays = filter.minSaleDays,
            engine = filter.engine,
            sourceId = filter.sourceId,
            sellerType = filter.sellerType,
            advertType = filter.advertType,
            radius = filter.radius,
            driveIds = filter.driveIds,
            transmissionIds = filter.transmissionIds,
            volumes = filter.volumes,
            carState = filter.carState,
            power = filter.power,
            ownersCount = filter.ownersCount,
            years = filter.years
        ).bodyOrError()

    }

    /**
     * Returns the same instance on every call, so all observers and writers share one value.
     */
    override fun getSeeOnMarket(): ObservableObject<Car?> = seeOnMarket
}
