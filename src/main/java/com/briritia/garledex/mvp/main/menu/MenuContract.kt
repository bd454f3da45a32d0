/*
 * Declares the menu screen's contract. View lists the commands a presenter sends to the screen,
 * each tagged with a Moxy state strategy. Interactor supplies account, popup, question and
 * settings data. Its calls return results directly, except getUserData, which returns a Deferred
 * that resolves to a value or an Exception.
 */
package com.briritia.garledex.mvp.main.menu

import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.menu.models.MenuSettingsModel
import com.briritia.garledex.data.models.PopupsRes
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Deferred
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import okhttp3.ResponseBody
import com.briritia.garledex.data.account.models.UserInfoResponseModel

interface MenuContract {

    interface View : MvpView {

        /**
         * AddToEndSingle keeps only the latest call of this kind in the view state, so a view that
         * reattaches gets the newest data replayed.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun updateData(menuSettingsModel: MenuSettingsModel)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun onUnauthorized()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgressBar(
            show: Boolean,
            message: Int? = null
        )

        /**
         * OneExecution is delivered once, either now or on the next attach, and is then dropped,
         * so a recreated screen does not repeat the logout handling.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onLogoutComplete()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun onCheckAuthResponse(checkAuth: CheckAuthRes)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showQuestionActivity(questionModel: QuestionModel)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showPopup(popupsRes: PopupsRes)
    }

    interface Interactor {

        fun checkAuth(): CheckAuthRes

        fun getEnableSound(): Boolean

        fun saveNewUserInfo(userInfo: UserInfoResponseModel)

        fun resetNewAdsCounter()

        fun getQuestion(): QuestionModel

        fun getPopups(): PopupsRes

        fun closePopup(type: Int): ResponseBody

        fun getUserData(): Deferred<Result<MenuSettingsModel, Exception>>
    }
}
