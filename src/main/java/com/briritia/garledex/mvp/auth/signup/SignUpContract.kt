/*
 * Defines the sign-up module's three layers. The view receives navigation commands, the presenter
 * takes user input, and the interactor does the work asynchronously. Each interactor call returns
 * a Deferred Result, so failures come back as values, not thrown exceptions.
 */
package com.briritia.garledex.mvp.auth.signup

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.models.RegisterDealerModel
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import okhttp3.ResponseBody

interface SignUpContract {
    interface View : MvpView {
        /**
         * One-execution strategy: the command runs once and is not replayed when a view
         * reattaches, so navigation is not repeated after rotation.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openConfirmActivity()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showCompleteRegisterDealerActivity()
    }

    interface Interactor {
        /**
         * Both passwords are passed so that validation can compare them before anything is sent.
         */
        fun register(phone: String, firstPass: String, secondPass: String): Deferred<Result<BaseModel, Exception>>
        fun registerDealer(registerDealerBody: RegisterDealerModel): Deferred<Result<ResponseBody, Exception>>
    }

    interface Presenter {
        fun onRegisterButtonClicked(phone: String, firstPass: String, secondPass: String)
        fun onRegisterDealerClick(registerDealerBody: RegisterDealerModel)
    }
}
