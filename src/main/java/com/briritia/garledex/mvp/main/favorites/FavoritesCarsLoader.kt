/*
 * Fetches favorites from the repository once per reset: each call runs on a background coroutine
 * and wraps any exception in a Result, and a shared loaded flag makes later calls yield empty
 * lists until reset.
 */
package com.briritia.garledex.mvp.main.favorites

import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.mvp.main.search.logic.ICarsLoader
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class FavoritesCarsLoader(val repository: IFiltersRepository) : ICarsLoader {

    /**
     * Indicates that cars are successfully loaded.
     */
    var loaded = false

    override fun getNextCars(sasIds: String): Deferred<Result<List<Car>, Exception>> = GlobalScope.async {
        Result.of {
            // loaded is set only after a successful fetch, so a thrown exception leaves it false
            // and the next call fetches again.
            if (!loaded){
                repository.getFavorites(sasIds).also {
                    loaded = true
                }
            } else {
                listOf()
            }
        }
    }

    override fun getFavoriteStatuses(): Deferred<Result<List<FavoriteStatusesModel>, Exception>> = GlobalScope.async {
        Result.of {
            // This checks the same flag as getNextCars, so whichever call succeeds first makes the
            // other return an empty list.
            if (!loaded) {
                repository.getFavoriteStatuses().also {
                    loaded = true
                }
            } else {
                listOf()
            }
        }
    }

    override var onFreshCarsLoaded: ((List<Car>) -> Unit)? = null

    override fun reset() {
        loaded = false
    }
}
