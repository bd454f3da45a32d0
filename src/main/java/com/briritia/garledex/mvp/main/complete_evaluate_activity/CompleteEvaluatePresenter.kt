/*
 * Turns values read from the View into Retrofit calls and routes each asynchronous reply back to
 * the View. Every request builds a call, stores it in its field and enqueues it. On success, the
 * parsed body goes to the View, or, after a write, getEvaluateInfo reloads the evaluation. A
 * non-success status and a transport failure both end in showError. Because the View is reached
 * through a nullable reference, callbacks that arrive after it is gone do nothing, while the !!
 * checks made when a request is built throw.
 */
package com.briritia.garledex.mvp.main.complete_evaluate_activity

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.AddStockReq
import com.briritia.garledex.data.filters.models.AddStockRes
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.EvaluateCompleteReq
import com.briritia.garledex.data.filters.models.EvaluateInfoRes
import com.briritia.garledex.data.filters.models.EvaluateStatusesRes
import com.briritia.garledex.data.filters.models.SetAgreedReq
import com.briritia.garledex.data.filters.models.SetAgreedRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompleteEvaluatePresenter : BasePresenterImpl<CompleteEvaluateContract.View>(),
        CompleteEvaluateContract.Presenter {

    /**
     * Shared client for every request except the PDF download, which builds its own client.
     */
    private val mainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)

    /**
     * Each field holds the latest call of its kind and is reassigned on every request. Reading a
     * field before its request has run throws UninitializedPropertyAccessException.
     */
    private lateinit var callEvaluateInfo: Call<EvaluateInfoRes>
    private lateinit var callEvaluateStatuses: Call<List<EvaluateStatusesRes>>
    private lateinit var callSetAgreed: Call<SetAgreedRes>
    private lateinit var callEvaluateComplete: Call<Void>
    private lateinit var callAddStock: Call<AddStockRes>
    private lateinit var callEvaluatePDF: Call<ResponseBody>
    private lateinit var callCheckAuth: Call<CheckAuthRes>

    override fun checkAuth() {
        callCheckAuth = mainApi.checkAuth()
        callCheckAuth.enqueue(object : Callback<CheckAuthRes> {
            override fun onFailure(call: Call<CheckAuthRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                    call: Call<CheckAuthRes>,
                    response: Response<CheckAuthRes>
            ) {
                if (response.isSuccessful) {
                    // A successful response is assumed to carry a body. An empty body makes !!
                    // throw inside the callback.
                    view?.checkAuthInfo(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }

    override fun setAgreed() {
        // The evaluation id, agreed flag, comment, status id and need-agree flag are
        // force-unwrapped, so a null from any of them, or a missing View, throws before anything
        // is sent. Only the three price fields may be null.
        val req = SetAgreedReq(
                view?.getEvaluateId()!!,
                view?.getPrice(),
                view?.getSalePrice(),
                view?.getCommission(),
                view?.isAgreed()!!,
                view?.getComment()!!,
                view?.getStatusId()!!,
                view?.isNeedAgree()!!

        )
        callSetAgreed = mainApi.setAgreed(req)
        callSetAgreed.enqueue(object : Callback<SetAgreedRes> {
            override fun onFailure(call: Call<SetAgreedRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<SetAgreedRes>, response: Response<SetAgreedRes>) {
                if (response.isSuccessful) {
                    // After a successful update the evaluation is fetched again, so the screen
                    // shows the server's state rather than the submitted values.
                    getEvaluateInfo()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }

    override fun sendEvaluateComplete() {
        // Unlike setAgreed, the status id may be null here. The other fields follow the same null
        // rules.
        val req = EvaluateCompleteReq(
                view?.getEvaluateId()!!,
                view?.getPrice(),
                view?.getSalePrice(),
                view?.getCommission(),
                view?.isAgreed()!!,
                view?.getComment()!!,
                view?.getStatusId(),
                view?.isNeedAgree()!!
        )
        callEvaluateComplete = mainApi.sendEvaluateComplete(req)
        // The endpoint returns no body, so only the status code decides between reloading and
        // showing an error.
        callEvaluateComplete.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    getEvaluateInfo()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }

    override fun getEvaluateStatuses() {
        // The shop id is required, so a missing View throws here before the call is made.
        callEvaluateStatuses = mainApi.getEvaluateStatuses(view?.getShopId()!!)
        callEvaluateStatuses.enqueue(object : Callback<List<EvaluateStatusesRes>> {
            override fun onFailure(call: Call<List<EvaluateStatusesRes>>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                    call: Call<List<EvaluateStatusesRes>>,
                    response: Response<List<EvaluateStatusesRes>>
            ) {

                if (response.isSuccessful) {
                    view?.setEvaluateStatuses(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }

    override fun getEvaluateInfo() {
        // Every successful write request ends up here, which makes this the single path that
        // refreshes the displayed evaluation.
        callEvaluateInfo = mainApi.getEvaluate(view?.getEvaluateId()!!)
        callEvaluateInfo.enqueue(object : Callback<EvaluateInfoRes> {
            override fun onFailure(call: Call<EvaluateInfoRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                    call: Call<EvaluateInfoRes>,
                    response: Response<EvaluateInfoRes>
            ) {
                if (response.isSuccessful) {
                    view?.showEvaluateInfo(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }

    override fun addStock() {
        // Only the evaluation id is sent. Success triggers the same reload as the other writes.
        callAddStock = mainApi.addStock(AddStockReq(view?.getEvaluateId()!!))
        callAddStock.enqueue(object : Callback<AddStockRes> {
            override fun onFailure(call: Call<AddStockRes>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<AddStockRes>, response: Response<AddStockRes>) {
                if (response.isSuccessful) {
                    getEvaluateInfo()
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }

    override fun getEvaluatePDF() {
        // This local client shadows the shared mainApi and is rebuilt on every download. It uses
        // the builder that has a longer timeout, for the file transfer.
        val mainApi = RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java)
        callEvaluatePDF = mainApi.getEvaluatePDF(view?.getEvaluateId()!!)
        callEvaluatePDF.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
            ) {
                if (response.isSuccessful) {
                    // The whole Content-Disposition header value is passed on without parsing. It
                    // is null when the server omits the header.
                    val fileName = response.headers()["Content-Disposition"]
                    // A successful response is assumed to carry a body. An empty body makes !!
                    // throw inside the callback.
                    view?.showEvaluatePDF(response.body()!!, fileName)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

        })
    }


}
