/*
 * Loads the cities of the view's selected regions through Retrofit and hands the list or an error
 * message back to the view.
 */
package com.briritia.garledex.mvp.main.city_activity

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CityPresenter : BasePresenterImpl<CityContract.View>(), CityContract.Presenter {

    private val mainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)

    private var callCity: Call<List<BaseFilter>>? = null

    override fun getCities() {
        // view!! requires the view to be attached before this call; the request is asynchronous
        // and the callbacks below run later.
        callCity = mainApi.getRegionCities(view!!.getRegionId())
        callCity?.enqueue(object : Callback<List<BaseFilter>> {
            override fun onFailure(call: Call<List<BaseFilter>>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(
                call: Call<List<BaseFilter>>,
                response: Response<List<BaseFilter>>
            ) {
                // A non-successful response shows the HTTP status message; both callbacks use
                // view?. so nothing is shown if the view is null by then.
                if (response.isSuccessful) {
                    view?.showCitiesList(response.body()!!)
                } else {
                    view?.showMessage(response.message())
                }
            }
        })
    }
}
