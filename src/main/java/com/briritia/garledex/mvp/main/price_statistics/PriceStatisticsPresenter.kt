/*
 * Loads price statistics for the attached view's car and routes the result back to it. The
 * Retrofit MainApi is built once, when the presenter is constructed, using the application
 * context. getPriceStatistics enqueues an asynchronous call. A 2xx response passes its possibly
 * null body to showPriceStatistics. Any other status, or a transport failure, ends in a toast.
 */
package com.briritia.garledex.mvp.main.price_statistics

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.PriceStatisticsModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PriceStatisticsPresenter : BasePresenterImpl<PriceStatisticsContract.View>(),
    PriceStatisticsContract.Presenter {
    private val mainApi: MainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)
    private lateinit var callPriceStatistics: Call<PriceStatisticsModel>

    override fun getPriceStatistics() {
        // This needs an attached view: the non-null assertion throws if view is null.
        callPriceStatistics = mainApi.getPriceStatistics(view?.carId!!)
        callPriceStatistics.enqueue(object : Callback<PriceStatisticsModel> {
            override fun onFailure(call: Call<PriceStatisticsModel>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                call: Call<PriceStatisticsModel>,
                response: Response<PriceStatisticsModel>
            ) {
                // isSuccessful is true only for 2xx codes; for any other code the message is taken
                // from the error body.
                if (response.isSuccessful) {
                    view?.showPriceStatistics(response.body())
                } else {
                    view?.showToast(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }

}
