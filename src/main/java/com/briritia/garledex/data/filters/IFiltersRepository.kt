/*
 * Declares the data operations for saved car filters, filter dictionaries, car listings,
 * favorites, phones, and price and evaluation history. Every method returns its result directly,
 * with no suspend modifier or callback, so a call finishes only when the result is ready. Ids
 * arrive in several shapes: single Int values, nullable Int bounds, List<Int> values and String
 * parameters, and the implementation decides how each is sent.
 */
package com.briritia.garledex.data.filters

import com.briritia.garledex.api.filters.enums.CarTableSort
import com.briritia.garledex.api.filters.enums.CarTableTimePeriod
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.HDEvaluateHistoryModel
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.filters.models.CarPhoneModel
import com.briritia.garledex.data.filters.models.CarsResponseModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.filters.models.EvaluateHistoryModel
import com.briritia.garledex.data.filters.models.FavoriteCar
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.data.filters.models.FilterDicitinaryResponseData
import com.briritia.garledex.data.filters.models.FilterModel
import com.briritia.garledex.data.filters.models.MillageModel
import com.briritia.garledex.data.filters.models.PhoneResponse
import com.briritia.garledex.data.filters.models.PhotoModel
import com.briritia.garledex.data.filters.models.carPriceHistory.CarPriceChangeHistoryResponse
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.models.GenerationModel

interface IFiltersRepository {

    fun getMyFilters(): List<Data>

    /**
     * Takes ids as one nullable String, unlike getRegionCities, which takes a List<Int>;
     * MarketFilterModel.listOfIdsToString builds such a string from a list.
     */
    fun getFavorites(sasIds: String?): List<Car>

    fun getPriceHistory(id: Int): CarPriceChangeHistoryResponse

    /**
     * Unlike loadNextPage, the id bound here may be null; what null selects is left to the
     * implementation.
     */
    fun loadFreshCars(minId: Int?): CarsResponseModel

    fun loadNextPage(maxId: Int): CarsResponseModel

    /**
     * Only markId is required; modelIds is a nullable String and generationId a nullable Int.
     */
    fun getFilterDictinary(
        markId: Int,
        modelIds: String?,
        generationId: Int?
    ): FilterDicitinaryResponseData

    fun getImages(carId: Int): List<PhotoModel>

    fun deleteFilter(id: Int): BaseModel

    fun getAllFilters(): List<AllFiltersModel>

    fun getFilter(name: String): List<BaseFilter>

    fun getModels(markId: Int) :List<CarModel>

    fun getNewFilter(filterId: Int?) : FilterModel

    /**
     * The outcome is reported inside SaveFilterModel, so callers read its success flag and must
     * allow for a null id or message.
     */
    fun saveFilter(filter: Data) : SaveFilterModel

    fun getCarFilter(name: String): Data

    fun setEnabledFilters(ids: List<Int>): BaseModel

    fun setFavoritesStatus(advertId: Int, sasId: Int): FilterModel

    fun getDuplicates(carId: Int): List<Car>

    fun getNumber(cardId: Int): PhoneResponse

    fun getCarPhone(advertId: Int): CarPhoneModel

    fun getMillageList(): List<MillageModel>

    fun getFavoriteStatuses(): List<FavoriteStatusesModel>

    fun getGenerations(modelId: Int): List<GenerationModel>

    fun getEvaluateHistoryList(req: HDEvaluateHistoryModel): EvaluateHistoryModel

    fun deleteFavorite(carId: Int): BaseModel

    fun getRegionCities(ids: List<Int>): List<BaseFilter>

    fun addToFavorites(carId: Int): FavoriteCar

    fun getCarsTable(take: Int, minId: Int?, sort: CarTableSort, carTableTimePeriod: CarTableTimePeriod): List<Car>
}
