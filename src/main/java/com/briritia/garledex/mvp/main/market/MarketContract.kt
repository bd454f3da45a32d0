/*
 * Declares the market screen's contract: a View that the presenter drives, and an Interactor that
 * supplies its data. Each Interactor call returns a Deferred whose Result holds either the value
 * or an Exception, so callers await it and branch on success or failure. View methods marked
 * AddToEndSingle keep only their latest call for replay to a view that attaches later.
 * OneExecution ones are delivered once.
 */
package com.briritia.garledex.mvp.main.market

import com.briritia.garledex.common.ObservableObject
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.ScoringModel
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchContract
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface MarketContract {
    interface View : BaseSearchContract.View {
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showData(market: MarketModel)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showScoringData(scoringModel: ScoringModel?)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showGraph(visible: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setResticitonsForFreeAccount(isFreeAccount: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showMarketIsNotAvailable(show: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun scrollToCar(car: Car)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setCurrentFilter(filter: CurrentFilterModel)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun updateMarketData(cars: List<MarketModel.MarketData>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTestMarket(cars: List<MarketModel.MarketData>)
    }

    interface Interactor {
        fun getMarket(filter: CurrentFilterModel): Deferred<Result<MarketModel, Exception>>

        fun getMarketScoring(filter: CurrentFilterModel): Deferred<Result<ScoringModel, Exception>>

        fun getCurrentFilter(): Deferred<Result<CurrentFilterModel, Exception>>

        fun getRedirectUrl(url: String): Deferred<Result<String, Exception>>

        /**
         * Unlike the other calls, this returns an observable holder instead of a Deferred, and its
         * Car value may be null.
         */
        fun getSeeOnMarketParam(): ObservableObject<Car?>

        /**
         * Saving the filter yields a MarketModel, the same type getMarket returns for a filter.
         */
        fun saveMarketFilter(filter: CurrentFilterModel): Deferred<Result<MarketModel, Exception>>
    }
}
