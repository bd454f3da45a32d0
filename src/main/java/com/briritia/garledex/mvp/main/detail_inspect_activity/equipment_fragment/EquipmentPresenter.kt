/*
 * Fetches the equipment (complectation) catalogue, and the ids already selected for the current
 * evaluation, from the API and passes each result to the attached view. Both requests are
 * asynchronous Retrofit enqueues: a successful body goes to the matching view method, while HTTP
 * errors and transport failures both end as a toast. Callbacks reach the view through a nullable
 * reference, so they do nothing when no view is attached. The view sets the order: it asks for the
 * selections only after the catalogue has arrived.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.ComplectationRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EquipmentPresenter : BasePresenterImpl<EquipmentContract.View>(), EquipmentContract.Presenter {
    /**
     * Built once per presenter instance and reused for both requests.
     */
    private val mainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)
    /**
     * Reassigned on every request, so it only ever holds the most recent call.
     */
    private lateinit var callComplectations: Call<List<ComplectationRes>>
    private lateinit var callSelectedComplectations: Call<List<Int>>

    override fun getComplectations() {
        callComplectations = mainApi.getComplectations()
        callComplectations.enqueue(object : Callback<List<ComplectationRes>> {
            override fun onResponse(call: Call<List<ComplectationRes>>, response: Response<List<ComplectationRes>>) {
                if (response.isSuccessful) {
                    view?.showComplectations(response.body()!!)
                } else {
                    view?.showToast(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<ComplectationRes>>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
            }
        })
    }

    override fun getSelectedComplectations() {
        // The evaluate id is read from the view when the request starts; the !! throws if no view
        // is attached at that moment.
        callSelectedComplectations = mainApi.getSelectedComplectations(view?.getEvaluateId()!!)
        callSelectedComplectations.enqueue(object : Callback<List<Int>> {
            override fun onResponse(call: Call<List<Int>>, response: Response<List<Int>>) {
                if (response.isSuccessful) {
                    // The body is passed on as it is and may be null; the view's forEach skips a
                    // null list.
                    view?.showSelectedComplectations(response.body())
                } else {
                    view?.showToast(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<Int>>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
            }
        })
    }
}
