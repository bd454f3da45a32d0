/*
 * Loads the cities of the view's regions through an asynchronous Retrofit call and hands back
 * either the list or an error message. Each callback reads the nullable view reference, so results
 * are dropped if the view has detached.
 */
package com.briritia.garledex.mvp.main.cities_fragment

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import me.pelmetia.errors.ErrorCause
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CitiesPresenter : BasePresenterImpl<CitiesContract.View>(), CitiesContract.Presenter {

    private val mainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)
    private lateinit var callCities: Call<List<BaseFilter>>

    override fun getCities() {
        // Must be called while a view is attached, because the region ids come from it and the !!
        // throws otherwise.
        callCities = mainApi.getRegionCities(view?.getRegionId()!!)
        callCities.enqueue(object : Callback<List<BaseFilter>> {
            override fun onResponse(call: Call<List<BaseFilter>>, response: Response<List<BaseFilter>>) {
                if (response.isSuccessful) {
                    view?.showCitiesList(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<BaseFilter>>, t: Throwable) {
                // On a failure, a readable cause is logged to standard output before the view
                // receives the user-facing message.
                println("Cities failure: " + ErrorCause.createErrorCause(t).getErrorCause(GarledexApp.appContext))
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }
}
