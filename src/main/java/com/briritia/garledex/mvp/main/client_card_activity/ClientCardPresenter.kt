/*
 * Sends the attached view's client card through MainApi and reports the outcome back to that view.
 * The call runs inside GlobalScope.async, where Result.of turns any thrown Exception into a
 * failure. fold then routes success to closeScreen and failure to showError.
 */
package com.briritia.garledex.mvp.main.client_card_activity

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.data.retrofit.launchUI
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import com.github.kittinunf.result.Result

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ClientCardPresenter : BasePresenterImpl<ClientCardContract.View>(), ClientCardContract.Presenter {

    val mainApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)

    override fun saveClientCard() {
        launchUI {
            val result = GlobalScope.async {
                // The view is read inside the background block. If it is null, the !! throws,
                // Result.of records that as a failure, and no callback reaches a view.
                Result.of<BaseModel, Exception> { bodyOrError(mainApi.saveClientCard(view?.clientCardReq!!)) }
            }
            result.await()
                .fold(success = {
                    view?.closeScreen()
                }, failure = {
                    view?.showError(Utils.showFailureMessage(it))
                })
        }
    }
}
