/*
 * Serves an in-memory car list through the ICarsLoader contract. setList fills carsList, and
 * getNextCars hands that list back on a background coroutine, wrapped in a Result, while loaded is
 * false; otherwise it hands back an empty list.
 */
package com.briritia.garledex.mvp.main.market

import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.mvp.main.search.logic.ICarsLoader
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ListCarsLoader : ICarsLoader {

    var loaded = false
    override var onFreshCarsLoaded: ((List<Car>) -> Unit)? = null

    override fun reset() {
        loaded = false
    }

    /**
     * Clears and refills the same list instance, so a list already returned by getNextCars changes
     * along with it.
     */
    fun setList(list: List<Car>){
        carsList.clear()
        carsList.addAll(list)
    }

    val carsList = arrayListOf<Car>()

    override fun getNextCars(sasIds: String): Deferred<Result<List<Car>, Exception>> {
        return GlobalScope.async {
            Result.of {
                if (!loaded) {
                    carsList
                } else emptyList<Car>()

            }
        }
    }

    /**
     * Always completes with an empty list.
     */
    override fun getFavoriteStatuses(): Deferred<Result<List<FavoriteStatusesModel>, Exception>> {
        return GlobalScope.async {
            Result.of {
                emptyList<FavoriteStatusesModel>()
            }
        }
    }
}
