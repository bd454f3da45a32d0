/*
 * Loads the body damages of one evaluation through Retrofit and passes either the list or an error
 * message to the attached view. getBodyDamages reads the evaluate id from the view and enqueues
 * the request, and the callbacks run once the request completes.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_body_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InspectBodyPresenter : BasePresenterImpl<InspectBodyContract.View>(),
        InspectBodyContract.Presenter {

    private val mainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    private lateinit var callBodyDamages: Call<List<BodyDamagesModel>>

    override fun getBodyDamages() {
        // The view must be attached when this is called, because view!! throws otherwise. The
        // callbacks use view?, so if the view has detached by then, the result is dropped.
        mainApi.getBodyDamages(view!!.getEvaluateId()).also { callBodyDamages = it }
            .enqueue(object : Callback<List<BodyDamagesModel>> {
                override fun onFailure(call: Call<List<BodyDamagesModel>>, t: Throwable) {
                    view?.showError(Utils.showFailureMessage(t))
                }

                override fun onResponse(
                    call: Call<List<BodyDamagesModel>>,
                    response: Response<List<BodyDamagesModel>>
                ) {
                    if (response.isSuccessful) {
                        // A successful response must carry a body, because body()!! throws when it
                        // is null.
                        view?.showBodyDamages(response.body()!!)
                    } else {
                        view?.showError(Utils.getErrorBodyMessage(response))
                    }
                }
            }
            )

    }
}
