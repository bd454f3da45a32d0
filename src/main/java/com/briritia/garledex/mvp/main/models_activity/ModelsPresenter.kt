/*
 * Loads the models of the view's mark through Retrofit and hands them to the attached view.
 * getModelList asks the view for the mark id, keeps the call in callModelList and enqueues it
 * asynchronously. A successful body goes to showModelList, and an HTTP error or a failure goes to
 * showMessage as text. cancelLoadModelList uses the stored call, so it only cancels the most
 * recent request.
 */
package com.briritia.garledex.mvp.main.models_activity

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ModelsPresenter : BasePresenterImpl<ModelsContract.View>(), ModelsContract.Presenter {

    private val mainAPi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)
    private var callModelList : Call<List<CarModel>>? = null

    override fun getModelList() {
        // Needs an attached view; with none, the !! throws before any request is made.
        callModelList = mainAPi.getModels(view?.getMarkId()!!)

        callModelList?.enqueue(object : Callback<List<CarModel>>{
            override fun onResponse(call: Call<List<CarModel>>, response: Response<List<CarModel>>) {
                if (response.isSuccessful)
                    // A successful response with an empty body throws at the !!.
                    view?.showModelList(response.body()!!)
                else view?.showMessage(response.message())
            }

            override fun onFailure(call: Call<List<CarModel>>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

        })
    }

    override fun cancelLoadModelList() {
        if (callModelList != null){
            // Cancels only a call that has been enqueued or executed; a null or unstarted call is
            // left alone.
            if (callModelList!!.isExecuted) callModelList?.cancel()
        }
    }

}
