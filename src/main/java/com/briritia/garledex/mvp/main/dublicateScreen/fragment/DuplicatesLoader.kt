/*
 * Serves the duplicates of one car as a single page through the ICarsLoader paging interface. The
 * first getNextCars call fetches from the injected repository, and later calls return an empty
 * list until reset clears the flag. The sasIds argument is ignored, and favorite statuses are
 * always an empty successful result.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment

import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.search.logic.ICarsLoader
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class DuplicatesLoader(val carId: Int) : ICarsLoader {

    @Inject
    lateinit var repository: IFiltersRepository
    /**
     * Stays false until a fetch succeeds, so the list is loaded at most once per reset.
     */
    var loaded = false

    init {
        DaggerUtils.appComponent.inject(this)
    }

    override fun reset() {
        loaded = false
    }

    override fun getNextCars(sasIds: String): Deferred<Result<List<Car>, Exception>> =
        GlobalScope.async {
            Result.of {
                if (loaded) {
                    emptyList()
                } else {
                    val cars = repository.getDuplicates(carId)
                    // This is set only after getDuplicates returns. If that call throws, Result.of
                    // turns the exception into a failure and loaded stays false, so the next call
                    // tries again.
                    loaded = true
                    cars
                }
            }
        }

    override fun getFavoriteStatuses(): Deferred<Result<List<FavoriteStatusesModel>, Exception>> =
        GlobalScope.async { Result.of { emptyList<FavoriteStatusesModel>() } }

    override var onFreshCarsLoaded: ((cars: List<Car>) -> Unit)? = null
}
