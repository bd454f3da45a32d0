/*
 * Loads a car mark's models over Retrofit and reports the result to the attached view.
 * getModelList takes the mark id from the view, keeps the Call in callModel and enqueues it. A
 * successful response goes to showModelList, and an error response goes to showError with the
 * message taken from the error body. cancelGetModelList reuses the stored Call, so getModelList
 * must have run first because callModel is lateinit.
 */
package com.briritia.garledex.mvp.main.car_model_fragment

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import me.pelmetia.errors.ErrorCause
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CarModelPresenter : BasePresenterImpl<CarModelContract.View>(),
    CarModelContract.Presenter {

    /**
     * Kept so cancelGetModelList can cancel the same request that getModelList started.
     */
    private lateinit var callModel: Call<List<CarModel>>
    /**
     * Built once when the presenter is constructed, using the application context.
     */
    private val mainApi = RetrofitUtils.buildRetrofit(
        MainApi::class.java, GarledexApp.appContext
    )

    override fun getModelList() {
        // Needs an attached view and throws if none is attached.
        val dataId = view!!.getMarkId()
        callModel = mainApi.getModels(dataId)
        callModel.enqueue(object : Callback<List<CarModel>> {
            override fun onResponse(
                call: Call<List<CarModel>>,
                response: Response<List<CarModel>>
            ) {
                if (response.isSuccessful) {
                    // An error status is shown as a message, and a null body throws.
                    view?.showModelList(response.body()!!)
                } else {
                    view?.showError(Utils.getErrorBodyMessage(response))
                }
            }

            override fun onFailure(call: Call<List<CarModel>>, t: Throwable) {
                // A network failure is logged and shown by the view, which hides its progress bar.
                println("Failure car model: ${ErrorCause.createErrorCause(t).getErrorCause(GarledexApp.appContext)}")
                view?.showError(Utils.showFailureMessage(t))
            }
        })
    }

    override fun cancelGetModelList() {
        // isExecuted becomes true once enqueue has run, so cancel is applied only to a started
        // call.
        if (callModel.isExecuted) {
            callModel.cancel()
        }
    }
}
