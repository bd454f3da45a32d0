/*
 * Loads pages of evaluation history and the evaluation statuses from the main API through
 * asynchronous Retrofit calls, and passes the results to the attached view. Each method builds a
 * call, keeps it in a field and enqueues it. On success the body goes to the view. HTTP errors and
 * network failures both go to showError, with a message built by Utils. The callbacks use safe
 * calls on the view, so results are dropped if no view is attached.
 */
package com.briritia.garledex.mvp.main.evaluation_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.account.models.HDEvaluateHistoryModel
import com.briritia.garledex.data.filters.models.EvaluateHistoryModel
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvaluatePresenter : BasePresenterImpl<EvaluateContract.View>(), EvaluateContract.Presenter {

    private val mainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    /**
     * Each request overwrites these fields, so only the latest call of each kind is kept.
     */
    private lateinit var callEvaluateHistory: Call<EvaluateHistoryModel>
    private lateinit var callGetEvaluateStatuses: Call<List<EvaluateStatusesRes>>

    override fun getEvaluateHistoryList() {

        // Requests 30 items starting at the view's skipCount. The view!! means this throws if no
        // view is attached at the time of the call.
        callEvaluateHistory =
            mainApi.getEvaluateHistory(HDEvaluateHistoryModel(30, view!!.skipCount))
        callEvaluateHistory.enqueue(object : Callback<EvaluateHistoryModel> {
            override fun onFailure(call: Call<EvaluateHistoryModel>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                call: Call<EvaluateHistoryModel>, response: Response<EvaluateHistoryModel>
            ) {
                if (response.isSuccessful) {
                    // Null entries in the items list are removed before the list reaches the view.
                    view?.showEvaluateHistoryList(response.body()!!.items.filterNotNull())
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })


    }

    override fun getEvaluateStatuses() {
        callGetEvaluateStatuses = mainApi.getEvaluateStatuses(null)
        callGetEvaluateStatuses.enqueue(object : Callback<List<EvaluateStatusesRes>> {
            override fun onFailure(call: Call<List<EvaluateStatusesRes>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                call: Call<List<EvaluateStatusesRes>>, response: Response<List<EvaluateStatusesRes>>
            ) {
                if (response.isSuccessful) {
                    view?.setEvaluateStatuses(body = response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })

    }


}
