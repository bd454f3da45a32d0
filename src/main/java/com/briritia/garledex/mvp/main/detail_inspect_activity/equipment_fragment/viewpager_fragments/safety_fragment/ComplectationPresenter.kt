/*
 * Sends the view's evaluate id and current ids through MainApi.saveComplectations. Network errors
 * and non-successful responses are shown as toasts, while success shows nothing.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.viewpager_fragments.safety_fragment

import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.ComplectationReq
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ComplectationPresenter :
    BasePresenterImpl<ComplectationContract.View>(),
    ComplectationContract.Presenter {

    /**
     * The API proxy is built once per presenter.
     */
    private val mainApi = RetrofitUtils.buildHBDRetrofit(MainApi::class.java)

    private lateinit var callSaveComplectation: Call<Void>


    /**
     * The view is read when the request is built, so an attached view is required here; otherwise
     * `!!` throws.
     */
    override fun saveComplectations() {
        callSaveComplectation = mainApi.saveComplectations(
            ComplectationReq(view?.getEvaluateId()!!, view?.complectationIds!!)
        )


        // The call runs asynchronously, and view?. means a view detached in the meantime gets no
        // message.
        callSaveComplectation.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // isSuccessful is true only for 2xx codes; any other code shows the error body
                // message.
                if (!response.isSuccessful) {
                    view?.showToast(Utils.getErrorBodyMessage(response))
                }
            }
        })


    }
}
