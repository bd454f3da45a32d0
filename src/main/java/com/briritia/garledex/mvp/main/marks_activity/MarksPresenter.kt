/*
 * Loads the car mark list asynchronously through a Retrofit MainApi and hands the result to the
 * attached view. getMarkList keeps the enqueued call so that cancelLoadMarkList can cancel it
 * later. Callbacks reach the view through view?, so they do nothing while no view is attached.
 */
package com.briritia.garledex.mvp.main.marks_activity

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.models.MarksModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarksPresenter : BasePresenterImpl<MarksContract.View>(), MarksContract.Presenter {

    /**
     * The API is built with the application context, not with an activity.
     */
    private val mainApi = RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)
    private var callMarkList: Call<List<MarksModel>>? = null

    override fun getMarkList() {
        // Each request replaces the stored call, so only the latest one can be cancelled.
        callMarkList = mainApi.getCarMarks()
        callMarkList?.enqueue(object : Callback<List<MarksModel>> {
            override fun onFailure(call: Call<List<MarksModel>>, t: Throwable) {
                view?.showMessage(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<List<MarksModel>>, response: Response<List<MarksModel>>) {
                // A non-successful HTTP response shows its status message, while network errors go
                // through Utils.showFailureMessage in onFailure.
                if (response.isSuccessful) {
                    view?.showMarkList(response.body()!!)
                } else {
                    view?.showMessage(response.message())
                }
            }
        })
    }

    override fun cancelLoadMarkList() {
        if (callMarkList != null) {
            // Calls from getMarkList are enqueued at once, so a stored call has normally already
            // been executed when it reaches this check.
            if (callMarkList!!.isExecuted) {
                callMarkList!!.cancel()
            }
        }
    }
}
