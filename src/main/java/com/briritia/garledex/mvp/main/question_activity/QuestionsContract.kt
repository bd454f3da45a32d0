/*
 * Declares the question screen's two sides: the view supplies question and answer ids and shows
 * results, and the presenter sends the answer.
 */
package com.briritia.garledex.mvp.main.question_activity

import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.mvp.base.BasePresenter
import com.briritia.garledex.mvp.base.BaseView

class QuestionsContract {
    interface View : BaseView {
        fun getAnswerId(): List<Int>
        fun getQuestionId(): Int
        fun showNewQuestion(questionModel: QuestionModel)
        fun showToast(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun sendAnswer()
    }
}
