/*
 * Declares the rates screen contract. The view side holds the commands the presenter sends to the
 * screen. The interactor side loads rates, reads the balance, sets a plan, and carries plan-button
 * taps, with add and remove methods for plan listeners.
 */
package com.briritia.garledex.mvp.main.rates

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenView
import com.github.kittinunf.result.Result

import kotlinx.coroutines.Deferred

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RatesContract {
    interface View : BaseScreenView {
        /**
         * SkipStrategy commands run only on an attached view and are never replayed, while
         * updateMenuFragment keeps its latest call for a view that attaches later.
         */
        @StateStrategyType(SkipStrategy::class)
        fun updateRates(data: List<RateModel>)
        @StateStrategyType(SkipStrategy::class)
        fun showSetPlanDialog(planId: Int)
        @StateStrategyType(SkipStrategy::class)
        fun updateUserBalance(balance: Int)
        @StateStrategyType(SkipStrategy::class)
        fun showMessageDialog(message: String)
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun updateMenuFragment()
    }

    interface Interactor {
        /**
         * Each loading call returns a Deferred that the caller awaits to get a Result holding
         * either the value or the Exception.
         */
        fun loadRates(): Deferred<Result<List<RateModel>, Exception>>
        fun getUserBalance(): Deferred<Result<Int, Exception>>
        fun setPlan(planId: Int): Deferred<Result<BaseModel, Exception>>
        fun setPlanButtonClicked(planId: Int)
        fun addPlanListener(call: (planId: Int) -> Unit)
        fun removePlanListener(call: (planId: Int) -> Unit)
    }
}
