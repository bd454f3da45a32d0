/*
 * Wraps a MainApi client built with a long timeout, so callers get parsed response bodies for
 * filters, dictionaries, car feeds, favorites, phones, price history, images and generations.
 * Apart from the mileage list, every method makes one API call and passes it through bodyOrError.
 * The two car-feed loads also reorder the cars so the highest localTimeIntValue comes first. Fresh
 * cars get showAnimation set to true and further pages get false. The mileage list is built
 * locally from resources instead of the API.
 */
package com.briritia.garledex.data.filters

import android.content.Context
import com.briritia.garledex.R
import com.briritia.garledex.api.filters.MainApi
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
import com.briritia.garledex.data.models.GetGenerationsParam
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.data.retrofit.bodyOrError

class FiltersRepository(val context: Context) : IFiltersRepository {
    /**
     * Built once per repository instance and shared by every method below.
     */
    private val mainApi = RetrofitUtils.buildLongTimeoutRetrofit(MainApi::class.java)

    /**
     * Both optional ids are forwarded as given, null included.
     */
    override fun getFilterDictinary(markId: Int, modelIds: String?, generationId: Int?) =
        mainApi.getFilterDictinary(markId, modelIds, generationId).bodyOrError()

    override fun getFilter(name: String): List<BaseFilter> =
        mainApi.getFilter(name).bodyOrError()

    override fun getModels(markId: Int): List<CarModel> {
        return mainApi.getModels(markId).bodyOrError()
    }

    override fun getNewFilter(filterId: Int?): FilterModel {
        return mainApi.getNewFilter(filterId).bodyOrError()
    }

    /**
     * Arguments are positional, so they must stay in the same order as the MainApi.saveFilter
     * parameters. Nullable numeric fields are sent as -1 and a null markTypes as an empty string.
     * Volume bounds, transmission and the other fields pass through unchanged. mileageMin and
     * mileageMax are passed twice: first defaulted to -1, then again as-is after generationId.
     */
    override fun saveFilter(filter: Data) =
        mainApi.saveFilter(
            filter.id,
            filter.regionIds,
            filter.isEnabled,
            filter.filterName,
            filter.bodyType,
            filter.modelIds,
            filter.engine ?: -1,
            filter.drive ?: -1,
            filter.tags,
            filter.transmission,
            filter.volumeMin,
            filter.volumeMax,
            filter.powerMin ?: -1,
            filter.powerMax ?: -1,
            filter.priceMin ?: -1,
            filter.priceMax ?: -1,
            filter.mileageMin ?: -1,
            filter.mileageMax ?: -1,
            filter.yearMin ?: -1,
            filter.yearMax ?: -1,
            filter.markId ?: -1,
            filter.diffMax,
            filter.diffMin,
            filter.diffPercentMax,
            filter.diffPercentMin,
            filter.phoneCountMax,
            filter.ownersCountMax,
            filter.forEmail,
            filter.sources,
            filter.forTelegram,
            filter.sellerType ?: -1,
            filter.changePriceType ?: -1,
            filter.state ?: -1,
            filter.markTypes ?: "",
            filter.isCurrent,
            filter.settlements,
            filter.radius,
            filter.colors,
            filter.generationId,
            filter.mileageMin,
            filter.mileageMax
        ).bodyOrError()

    override fun getMyFilters(): List<Data> {
        return mainApi.getMyFilters().bodyOrError()
    }

    /**
     * Declared without override, so it is reachable only through the concrete class. It requests
     * filters with an empty name.
     */
    fun getFilter(): List<BaseFilter> {
        val filters = mainApi.getFilter("").bodyOrError()
        return filters
    }

    override fun getAllFilters(): List<AllFiltersModel> {
        return mainApi.getAllFilters().bodyOrError()
    }

    override fun getCarFilter(name: String): Data {
        // Returns only the data field of the unwrapped response.
        return mainApi.getCarFilter(name).bodyOrError().data
    }

    override fun setEnabledFilters(ids: List<Int>): BaseModel {
        return mainApi.setEnabledFilters(ids).bodyOrError()
    }

    override fun deleteFilter(id: Int): BaseModel {
        return mainApi.deleteFilter(id).bodyOrError()
    }

    override fun loadFreshCars(minId: Int?): CarsResponseModel {
        // also mutates the parsed response in place and then returns the same object.
        return mainApi.getCars(minId).bodyOrError().also {
            // cars may be null; in that case the response is returned untouched.
            val cars = it.cars as ArrayList<Car>?
            if (cars != null) {
                // Sorting is skipped for zero or one car, since the order cannot change.
                if (cars.size > 1)
                    // Highest localTimeIntValue first, so values 5, 9, 7 become 9, 7, 5.
                    cars.sortByDescending { it.localTimeIntValue }

                // Fresh cars are flagged to animate, unlike the cars loaded by loadNextPage.
                cars.forEach { it.showAnimation = true }
                it.cars = cars
            }

        }
    }


    override fun addToFavorites(carId: Int): FavoriteCar {
        return mainApi.addFavorite(carId).bodyOrError()
    }

    override fun loadNextPage(minId: Int): CarsResponseModel {
        // 30 is fixed here; callers can choose only minId.
        return mainApi.getNextPageOfCars(
            minId, 30
        ).bodyOrError().also {
            // Unlike loadFreshCars, this casts to a non-null list, so a null cars field throws
            // here instead of being skipped.
            val cars = it.cars as ArrayList<Car>
            if (cars.size > 1)
                cars.sortByDescending { it.localTimeIntValue }

            it.cars = cars
            // Cars from later pages are not animated.
            cars.forEach { it.showAnimation = false }
        }
    }

    override fun getRegionCities(ids: List<Int>): List<BaseFilter> {
        return mainApi.getRegionCities(ids).bodyOrError()
    }

    override fun getNumber(cardId: Int): PhoneResponse {
        return mainApi.getNumber(cardId).bodyOrError()
    }

    override fun getCarPhone(advertId: Int): CarPhoneModel {
        return mainApi.getCarPhone(advertId).bodyOrError()
    }

    override fun getCarsTable(
        take: Int,
        minId: Int?,
        sort: CarTableSort,
        carTableTimePeriod: CarTableTimePeriod
    ): List<Car> {
        // Only take, minId, sort and period vary; the fourth argument is always null and the last
        // two are always false.
        return mainApi.getCarsTable(take, minId, sort, null, carTableTimePeriod, false, false)
            .bodyOrError()
    }

    override fun getDuplicates(carId: Int): List<Car> {
        return mainApi.getDoubles(carId).bodyOrError()
    }

    override fun getPriceHistory(id: Int): CarPriceChangeHistoryResponse {
        return mainApi.getPriceHistory(id).bodyOrError()
    }

    /**
     * sasIds is a single optional string passed straight through.
     */
    override fun getFavorites(sasIds: String?): List<Car> {
        return mainApi.getFavorites(sasIds).bodyOrError()
    }

    override fun getFavoriteStatuses(): List<FavoriteStatusesModel> {
        return mainApi.getFavoriteStatuses().bodyOrError()
    }

    override fun setFavoritesStatus(advertId: Int, sasId: Int): FilterModel {
        return mainApi.setFavoriteStatus(advertId, sasId).bodyOrError()
    }


    override fun deleteFavorite(carId: Int): BaseModel {
        return mainApi.deleteFavorite(carId).bodyOrError()
    }

    override fun getEvaluateHistoryList(req: HDEvaluateHistoryModel): EvaluateHistoryModel {
        return mainApi.getEvaluateHistory(req).bodyOrError()

    }

    override fun getImages(carId: Int): List<PhotoModel> {
        return mainApi.getImages(carId).bodyOrError()
    }

    override fun getGenerations(modelId: Int): List<GenerationModel> {
        // The model id is wrapped in a GetGenerationsParam before it is sent.
        return mainApi.getGenerations(GetGenerationsParam(modelId)).bodyOrError()
    }

    override fun getMillageList(): List<MillageModel> {
        // Each entry counts thousands of kilometres. "50" yields a min and max of 50000 and a
        // label filled from kilometr_template with "50 000". A non-integer entry throws.
        val millageList = context.resources.getStringArray(R.array.millage_entries).map {
            MillageModel(
                it.toInt() * 1000,
                it.toInt() * 1000,
                context.getString(R.string.kilometr_template, "$it 000")
            )
        }
        return millageList
    }
}
