/*
 * Supplies offline car table pages by keyset paging. Each request asks the repository for
 * PAGE_SIZE cars after lastId, using the sort and period the spinners hold at that moment, and
 * then remembers the id of the last car returned. reset clears lastId, so the next request starts
 * from the top. Favorite statuses always come back as an empty list.
 */
package com.briritia.garledex.mvp.main.search.logic

import com.briritia.garledex.api.filters.enums.CarTableSort
import com.briritia.garledex.api.filters.enums.CarTableTimePeriod
import com.briritia.garledex.common.ObservableObjectNew
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.search.SearchContract
import com.github.kittinunf.result.Result

import javax.inject.Inject

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Pages the cars table for the period and sort picked in the spinners; each page goes on from the
 * last car of the previous one. Nothing arrives by itself, so onFreshCarsLoaded is never called.
 */
class OfflineCarsLoader(
    private val period: ObservableObjectNew<CarTableTimePeriod>,
    private val sort: ObservableObjectNew<CarTableSort>
) : ICarsLoader {

    @Inject
    lateinit var interactor: SearchContract.Interactor

    private val repository = DaggerUtils.appComponent.filtersRepository()
    /**
     * Null means the first page. An empty page leaves it unchanged, so the next request asks for
     * the same position again.
     */
    private var lastId: Int? = null

    init {
        DaggerUtils.searchComponent.inject(this)
    }

    override var onFreshCarsLoaded: ((List<Car>) -> Unit)? = null

    override fun reset() {
        lastId = null
    }

    override fun getNextCars(sasIds: String): Deferred<Result<List<Car>, Exception>> = GlobalScope.async {
        Result.of {
            repository.getCarsTable(PAGE_SIZE, lastId, sort.get(), period.get()).also { cars ->
                cars.lastOrNull()?.let { lastId = it.id }
            }
        }
    }

    override fun getFavoriteStatuses(): Deferred<Result<List<FavoriteStatusesModel>, Exception>> = GlobalScope.async {
        // Always succeeds with an empty list.
        Result.of { emptyList<FavoriteStatusesModel>() }
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
