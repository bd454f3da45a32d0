package com.briritia.garledex.mvp.main.search.logic

import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred

/**
 * A source of car pages for a list presenter: getNextCars gives the next page (empty when all are
 * loaded), reset starts over, and onFreshCarsLoaded receives cars that appear on top by themselves.
 */
interface ICarsLoader {
    /**
     * Null means no listener is set. OfflineCarsLoader never calls it.
     */
    var onFreshCarsLoaded: ((List<Car>) -> Unit)?

    fun reset()

    /**
     * OfflineCarsLoader ignores sasIds.
     */
    fun getNextCars(sasIds: String): Deferred<Result<List<Car>, Exception>>

    /**
     * OfflineCarsLoader always returns an empty list.
     */
    fun getFavoriteStatuses(): Deferred<Result<List<FavoriteStatusesModel>, Exception>>
}
