/*
 * Runs the inspection screen's three asynchronous Retrofit requests, and all three follow the same
 * pattern. Each one builds a Call from MainApi, stores it in a field, and enqueues it. When the
 * reply arrives, a successful body goes to the matching view method, while transport failures and
 * error responses become a showError message. Every callback uses view?., so a result that arrives
 * after the view is detached is dropped. The view must be attached when getEvaluateInspectionInfo
 * or sendCompleteEvaluateProcess starts, because both read evaluateId with !!.
 */
package com.briritia.garledex.mvp.main.inspections_activity

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateInspectionInfoRes
import com.briritia.garledex.data.filters.models.EvaluateProcessSavedReq
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InspectionPresenter : BasePresenterImpl<InspectionContract.View>(), InspectionContract.Presenter {

    /**
     * The API client is built once for each presenter instance and shared by all three requests.
     */
    private val mainApi: MainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    /**
     * Each field holds only the most recent Call of its kind, and starting the same request again
     * replaces it.
     */
    private lateinit var callEvaluateInspectionInfo: Call<EvaluateInspectionInfoRes>
    private lateinit var callCheckAuth: Call<CheckAuthRes>
    private lateinit var callEvaluateProcessSave: Call<Int>

    override fun getEvaluateInspectionInfo() {
        // The id is read from the view at call time, so it always reflects the view's current
        // evaluation.
        callEvaluateInspectionInfo = mainApi.getEvaluateInspectionInfo(view?.evaluateId!!)
        callEvaluateInspectionInfo.enqueue(object : Callback<EvaluateInspectionInfoRes> {
            override fun onFailure(call: Call<EvaluateInspectionInfoRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                call: Call<EvaluateInspectionInfoRes>,
                response: Response<EvaluateInspectionInfoRes>
            ) {
                if (response.isSuccessful) {
                    // A 2xx reply is expected to carry a body, because it is unwrapped with !!.
                    view?.showEvaluateInspectionInfo(response.body()!!)
                } else {
                    // A non-2xx reply is converted to a message by Utils, so the view only ever
                    // receives text.
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

    override fun checkAuth() {
        callCheckAuth = mainApi.checkAuth()
        callCheckAuth.enqueue(object : Callback<CheckAuthRes> {
            override fun onFailure(call: Call<CheckAuthRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<CheckAuthRes>, response: Response<CheckAuthRes>) {
                if(response.isSuccessful){
                    view?.checkAuthInfo(response.body()!!)
                }
                else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

    override fun sendCompleteEvaluateProcess() {
        // The id is wrapped in EvaluateProcessSavedReq and sent as the request body.
        callEvaluateProcessSave = mainApi.sendCompleteEvaluateProcess(EvaluateProcessSavedReq(view?.evaluateId!!))
        callEvaluateProcessSave.enqueue(object : Callback<Int> {
            override fun onFailure(call: Call<Int>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Int>, response: Response<Int>) {
                // The Int body is not read here, so any 2xx status alone moves the view to the
                // completion screen.
                if(response.isSuccessful) view?.showCompleteScreen()
                else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

}
