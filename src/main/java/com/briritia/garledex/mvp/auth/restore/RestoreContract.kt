/*
 * Declares the restore screen's single view command and the interactor call that returns a
 * deferred success model or exception.
 */
package com.briritia.garledex.mvp.auth.restore

import com.briritia.garledex.data.BaseModel
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface RestoreContract {

    interface View : MvpView{

        /**
         * This command runs once and is not replayed when a view re-attaches, so navigation does
         * not repeat.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openConfirmCodeActivity()

    }

    interface Interactor {

        fun restorePassword(phone: String, firstPass: String, secondPass: String): Deferred<Result<BaseModel, Exception>>

    }

}
