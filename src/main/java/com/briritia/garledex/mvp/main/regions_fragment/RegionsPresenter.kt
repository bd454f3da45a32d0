/*
 * Requests the region list asynchronously through a MainApi service that Retrofit builds once per
 * presenter from the app context. The outcome goes to whichever view is attached when the callback
 * fires.
 */
package com.briritia.garledex.mvp.main.regions_fragment

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.RegionsModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import me.pelmetia.errors.ErrorCause
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Results reach the view through showRegionsList; failures and unsuccessful responses through
 * showError.
 */
class RegionsPresenter : BasePresenterImpl<RegionsContract.View>(), RegionsContract.Presenter {

    /**
     * Replaced on every getRegions call; it is lateinit, so reading it before the first call
     * throws.
     */
    private lateinit var callRegions: Call<List<RegionsModel>>
    private val mainApi: MainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)


    /**
     * Earlier requests are not cancelled, so two quick calls can both deliver results, in either
     * order.
     */
    override fun getRegions() {
        callRegions = mainApi.getRegions()

        callRegions.enqueue(object : Callback<List<RegionsModel>> {
            override fun onResponse(call: Call<List<RegionsModel>>, response: Response<List<RegionsModel>>) {
                if (response.isSuccessful) {
                    // With no view attached the list is dropped silently; nothing is kept for a
                    // later view.
                    view?.showRegionsList(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<RegionsModel>>, t: Throwable) {
                // Failures are printed and passed to the view.
                println("Regions failure: " + ErrorCause.createErrorCause(t).getErrorCause(GarledexApp.appContext))
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }
}
