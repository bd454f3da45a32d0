/*
 * Declares the settings screen's view commands with their Moxy strategies, and the interactor
 * calls behind it. Each interactor call returns a Deferred Result that the caller awaits.
 */
package com.briritia.garledex.mvp.main.settings

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.settings.models.SettingsModel
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenView
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Contract between the settings screen, its presenter and the interactor doing the account calls.
 */
interface SettingsContract {

    interface View : BaseScreenView {
        /**
         * Only the newest data is kept for a view that attaches later.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun updateData(data: SettingViewModel)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun closeScreen()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun closeDialogs()

        /**
         * Runs once and is not replayed to a view that attaches later.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun refreshAnotherFragments()
    }

    interface Interactor {
        fun getSettings(): Deferred<Result<SettingsModel, Exception>>

        fun setSettings(data: SettingsModel, timeZoneId: Int?): Deferred<Result<Boolean, Exception>>

        fun getTimeZone(): Deferred<Result<Int, Exception>>

        fun buyPremod(premodCount: Int): Deferred<Result<BaseModel, Exception>>
    }
}
