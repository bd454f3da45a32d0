/*
 * Fetches the list of car marks through the MainApi Retrofit service and passes the outcome to the
 * attached view. getCarMark starts an asynchronous request and keeps it in callMarks, so
 * cancelGetCarMark can stop that same request later. Because callMarks is lateinit, getCarMark
 * must run before cancelGetCarMark. Results reach the view only while one is attached, through the
 * nullable view property.
 */
package com.briritia.garledex.mvp.main.car_mark_fragment

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import me.pelmetia.errors.ErrorCause
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CarMarkPresenter : BasePresenterImpl<CarMarkContract.View>(),
    CarMarkContract.Presenter {

    /**
     * Built once per presenter from the application context, so every getCarMark call reuses the
     * same service.
     */
    private val mainApi = RetrofitUtils.buildRetrofit(
            MainApi::class.java,
            GarledexApp.appContext)

    private lateinit var callMarks: Call<List<MarksModel>>

    override fun getCarMark() {
        // Each call replaces callMarks, so only the most recent request can be cancelled.
        callMarks = mainApi.getCarMarks()
        callMarks.enqueue(object : Callback<List<MarksModel>> {
            override fun onResponse(call: Call<List<MarksModel>>, response: Response<List<MarksModel>>) {
                // A non-success response is shown to the view as a message.
                if (response.isSuccessful) {
                    view?.showCarMark(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }

            }

            override fun onFailure(call: Call<List<MarksModel>>, t: Throwable) {
                // Failures are printed to the console and shown by the view.
                println("Failure on cars model: ${ErrorCause.createErrorCause(t).getErrorCause(GarledexApp.appContext)}")
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun cancelGetCarMark() {
        // isExecuted becomes true once the call has been enqueued. A call that was never started
        // is left alone.
        if (callMarks.isExecuted)
            callMarks.cancel()
    }
}
