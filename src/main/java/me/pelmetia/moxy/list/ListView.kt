/*
 * View contract for paged list screens, plus the placeholder calls inherited from PlaceHolderView;
 * each strategy tells Moxy how a call is kept for replay.
 */
package me.pelmetia.moxy.list

import me.pelmetia.moxy.AddToEndSingleByTagStateStrategy

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ListView<in T> : MvpView, PlaceHolderView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setList(items: List<T>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateList()
    /**
     * Runs once and is not replayed to a view attached later.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun stopRefreshing()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDetailScreen(item: T)
    @StateStrategyType(AddToEndSingleByTagStateStrategy::class, tag = "search")
    fun searchEnable()
    @StateStrategyType(AddToEndSingleByTagStateStrategy::class, tag = "search")
    fun searchDisable()
}
