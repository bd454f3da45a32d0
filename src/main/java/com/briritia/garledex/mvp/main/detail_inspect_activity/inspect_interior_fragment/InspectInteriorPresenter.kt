/*
 * Uploads the interior damage list for the current evaluation and reports any failure to the view.
 * sendInteriorDamages reads the evaluation id and damage list from the attached view, enqueues one
 * asynchronous request through MainApi, and routes network errors and non-success responses to
 * showError as text.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_interior_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.InteriorDamagesModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InspectInteriorPresenter : BasePresenterImpl<InspectInteriorContract.View>(),
        InspectInteriorContract.Presenter {

    private val mainApi: MainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    private var callInteriorDamages: Call<Void>? = null

    override fun sendInteriorDamages() {
        // If the view is detached or returns null for either value, a NullPointerException is
        // thrown here, before any request is built or sent.
        callInteriorDamages = mainApi.sendInteriorDamages(InteriorDamagesModel(
                view?.getEvaluateId() ?: throw NullPointerException(),
                view?.getInteriorDamagesList() ?: throw NullPointerException()
        ))
        callInteriorDamages?.enqueue(object : Callback<Void?> {
            override fun onFailure(call: Call<Void?>, t: Throwable) {
                view?.showError(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                // A successful response gets no callback to the view, because the body is empty;
                // only non-success HTTP codes produce an error message.
                if (!response.isSuccessful) {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

}
