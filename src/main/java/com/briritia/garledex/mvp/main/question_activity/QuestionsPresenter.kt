/*
 * Sends the current answer to the server and hands the reply back to the view. sendAnswer reads
 * the question and answer ids from the attached view and enqueues an asynchronous Retrofit call. A
 * successful reply's body goes to showNewQuestion; otherwise a toast shows the failure or
 * error-body message.
 */
package com.briritia.garledex.mvp.main.question_activity

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.base.BasePresenterImpl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionsPresenter : BasePresenterImpl<QuestionsContract.View>(), QuestionsContract.Presenter {

    private val mainApi =
        RetrofitUtils.buildRetrofit(MainApi::class.java, GarledexApp.appContext)
    private lateinit var callAnswer: Call<QuestionModel>

    override fun sendAnswer() {

        // Requires an attached view, since the !! throws if it is null. getAnswerId also removes
        // duplicate ids from the view's list.
        callAnswer = mainApi.sendAnswer(
            view?.getQuestionId()!!,
            view?.getAnswerId()!!
        )

        callAnswer.enqueue(object : Callback<QuestionModel>{
            override fun onFailure(call: Call<QuestionModel>, t: Throwable) {
                view?.showToast(Utils.showFailureMessage(t))
            }

            override fun onResponse(call: Call<QuestionModel>, response: Response<QuestionModel>) {
                if (response.isSuccessful){
                    // A successful response with an empty body throws here because of the !!.
                    view?.showNewQuestion(response.body()!!)
                } else {
                    view?.showToast(Utils.getErrorBodyMessage(response))
                }
            }
        })
    }
}
