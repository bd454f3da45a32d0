/*
 * Runs market repository calls off the caller's thread. Each call runs inside GlobalScope.async
 * and Result.of, so a thrown exception arrives as a failed Result on the Deferred instead of
 * propagating. Because GlobalScope is not tied to any lifecycle, the work keeps running even if
 * the caller goes away. Callers must await the Deferred to get the data. getSeeOnMarketParam is
 * the one call that returns directly, as an observable.
 */
package com.briritia.garledex.mvp.main.market

import com.briritia.garledex.common.ObservableObject
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.ScoringModel
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class MarketInteractor : SearchBaseInteractor(), MarketContract.Interactor {
    /**
     * Resolved eagerly from the app component when the interactor is constructed, so the Dagger
     * graph must already be built by then.
     */
    var filterRepository: IFiltersRepository = DaggerUtils.appComponent.filtersRepository()

    override fun getSeeOnMarketParam(): ObservableObject<Car?> {
        return marketRepository.getSeeOnMarket()
    }

    override fun saveMarketFilter(filter: CurrentFilterModel) : Deferred<Result<MarketModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                marketRepository.saveMarketFilter(filter)
            }
        }
    }

    override fun getCurrentFilter(): Deferred<Result<CurrentFilterModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                marketRepository.getCurrentFilter()
            }
        }
    }

    override fun getMarket(filter: CurrentFilterModel): Deferred<Result<MarketModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                marketRepository.getMarket(filter)
            }
        }
    }

    override fun getMarketScoring(filter: CurrentFilterModel): Deferred<Result<ScoringModel, Exception>> {
        return GlobalScope.async {
            Result.of {
                marketRepository.getMarketScoring(filter)
            }
        }
    }
}
