/*
 * Fetches the evaluator list and submits a new meet through a long-timeout Retrofit API. Each call
 * runs on a GlobalScope background coroutine, is awaited inside launchUI, and is wrapped in a
 * Result so errors reach the attached view as messages.
 */
package com.briritia.garledex.mvp.main.create_meet_activity

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.models.EvaluatersRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.data.retrofit.launchUI
import com.briritia.garledex.mvp.base.BasePresenterImpl
import com.github.kittinunf.result.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class CreateMeetPresenter : BasePresenterImpl<CreateMeetContract.View>(), CreateMeetContract.Presenter {
    /**
     * Built once per presenter and shared by both requests.
     */
    val mainApi: MainApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)

    override fun getEvaluateList() {
        launchUI {
            // Result.of turns any Exception thrown by the call or bodyOrError into a Failure.
            val result = GlobalScope.async { Result.of<List<EvaluatersRes>, Exception> { mainApi.getEvaluaters().bodyOrError() } }.await()

            when (result) {
                is Result.Success -> {
                    // If the view is null, the loaded list is dropped.
                    view?.showEvaluateList(result.value)
                }
                is Result.Failure -> {
                    view?.showError(Utils.showFailureMessage(result.error))
                }
            }
        }
    }

    override fun createMeet() {
        launchUI {
            // The request is read from the view on the background thread; a null view makes !!
            // throw, which becomes a Failure.
            val result = GlobalScope.async { Result.of<BaseModel, Exception> { mainApi.createMeet(view?.createMeetReq!!).bodyOrError() } }.await()

            when (result) {
                is Result.Success -> {
                    // The returned BaseModel is not inspected; any success closes the screen.
                    view?.closeScreen()
                }
                is Result.Failure -> {
                    view?.showError(Utils.showFailureMessage(result.error))
                }
            }
        }
    }
}
