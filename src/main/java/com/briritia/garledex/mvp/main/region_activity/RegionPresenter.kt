/*
 * Loads the region list through Retrofit's MainApi and passes the result to the attached view,
 * either as a list or as a message. The call is kept in a field so the activity can cancel it in
 * onDestroy.
 */
package com.briritia.garledex.mvp.main.region_activity

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegionPresenter : BasePresenterImpl<RegionContract.View>(), RegionContract.Presenter {
    private val mainAPI = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)

    /**
     * Holds the latest request; each getRegions call replaces it, so only the newest one can be
     * cancelled.
     */
    private var callRegions: Call<List<RegionsModel>>? = null


    override fun getRegions() {
        callRegions = mainAPI.getRegions()
        callRegions?.enqueue(object : Callback<List<RegionsModel>> {
            override fun onFailure(call: Call<List<RegionsModel>>, t: Throwable) {
                // Network and conversion failures are turned into a readable message by
                // Utils.showFailureMessage.
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<List<RegionsModel>>, response: Response<List<RegionsModel>>) {
                // A successful response must carry a body because of the non-null assertion; any
                // other HTTP status shows the response's status message.
                if (response.isSuccessful)
                    view?.showRegionList(response.body()!!)
                else
                    view?.showMessage(response.message())
            }

        })
    }

    override fun cancelLoadRegionList() {
        // Cancels only after enqueue has marked the call as executed; a null call means getRegions
        // has never run.
        if (callRegions != null && callRegions!!.isExecuted) {
            callRegions!!.cancel()
        }
    }
}
