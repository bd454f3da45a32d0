/*
 * Groups the view, presenter and interactor roles of the code confirmation flow into one contract.
 */
package com.briritia.garledex.mvp.auth.confirm

import com.briritia.garledex.data.BaseModel
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ConfirmCodeContract {

    interface View : MvpView {
        /**
         * With OneExecution, the command runs once on the attached views and is not replayed after
         * the view is attached again.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openMainActivity()
    }

    interface Presenter {
        fun onConfirmButtonClicked(phone: String, code: String, isRestore: Boolean = false)
    }

    interface Interactor {
        fun confirmCode(phone: String, code: String, isRestore: Boolean): Deferred<Result<BaseModel, Exception>>
    }
}
