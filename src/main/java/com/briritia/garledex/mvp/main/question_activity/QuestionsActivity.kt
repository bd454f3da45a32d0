/*
 * Shows one question from the QuestionModel passed in the intent and lists its answers through
 * QuestionsAdapter. It records the ids of clicked answers, and the choose button asks
 * QuestionsPresenter to send them. The presenter reads the question id and answer ids back from
 * this view, then replies through showNewQuestion. A model with data replaces the question in
 * place. A model without data switches to an end screen whose button opens a MainActivity screen,
 * a web page, an external viewer, or goes back, based on the last clicked answer.
 */
package com.briritia.garledex.mvp.main.question_activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import kotlinx.android.synthetic.main.activity_questions.*
import me.pelmetia.extension.gone
import me.pelmetia.extension.visible
import org.jetbrains.anko.toast

class QuestionsActivity : AppCompatActivity(), QuestionsContract.View,
    QuestionsAdapter.OnAnswerClickListener {

    /**
     * Set in onCreate from the intent extra, then replaced by each following question.
     */
    private lateinit var questionModel: QuestionModel

    private var questionId = -1
    /**
     * Ids of the clicked answers for the current question. In multiple-choice mode, clicking the
     * same row twice adds its id twice.
     */
    private var answersIsList = ArrayList<Int>()
    private var presenter: QuestionsPresenter = QuestionsPresenter()
    private val questionAdapter = QuestionsAdapter()
    /**
     * Copied from the last clicked answer. An empty string means the answer gave no value, and the
     * end screen checks for that.
     */
    private var returnLabel = ""
    private var screenName = ""
    private var returnUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)
        presenter.attachView(this)

        // The cast throws if the extra is missing or of another type, and the !! on the id
        // requires data to be present.
        questionModel = intent.getSerializableExtra("questionModel") as QuestionModel
        questionId = questionModel.data?.id!!
        onSkipClick()
        initViews()
        onSendAnswerClick()
    }

    private fun onSendAnswerClick() {
        btn_choose.setOnClickListener {
            // An empty selection shows a toast instead of calling the presenter, so no request is
            // sent without answers.
            if (answersIsList.isEmpty()) {
                showToast("Выберите хотя бы один вариант")
            } else presenter.sendAnswer()
        }
    }

    private fun initViews() {
        tv_question.text = questionModel.data?.questionText
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = questionAdapter
        questionAdapter.setData(
            questionModel.data?.answersList as ArrayList<QuestionModel.AnswersList>,
            questionModel.data?.multiple!!
        )
        questionAdapter.setOnClickListener(this)
    }

    override fun onAnswerClick(answerItem: QuestionModel.AnswersList) {
        // In single-choice mode the list is cleared first, so only the latest click stays:
        // clicking id 3 then id 5 leaves [5]. In multiple mode it gives [3, 5].
        if (questionModel.data?.multiple != true) answersIsList.clear()
        answersIsList.add(answerItem.id)
        // Overwritten on every click, so even in multiple mode the end screen uses the redirect
        // fields of the most recently clicked answer.
        returnLabel = answerItem.returnLabel ?: ""
        screenName = answerItem.screenName ?: ""
        returnUrl = answerItem.returnUrl ?: ""
    }

    private fun onSkipClick() {
        img_close.setOnClickListener { onBackPressed() }
    }

    // Removes duplicate answer ids before returning them
    override fun getAnswerId(): List<Int> {
        // For example, [4, 2, 4] becomes the two ids 2 and 4, in HashSet iteration order rather
        // than click order. The same list is rewritten in place and returned.
        val hashSet = HashSet<Int>()
        hashSet.addAll(answersIsList)
        answersIsList.clear()
        answersIsList.addAll(hashSet)
        return answersIsList
    }

    override fun getQuestionId() = questionId

    override fun showNewQuestion(questionModel: QuestionModel) {

        // Missing data in the reply means there is no next question, so the end screen is shown.
        if (questionModel.data == null) {
            tv_question.gone()
            recyclerView.gone()
            layout_end.visible()
            tv_return_label.text = returnLabel
            btn_choose.text = "Перейти"
            // Replaces the send listener set in onCreate, so the button no longer calls
            // sendAnswer.
            btn_choose.setOnClickListener {
                // screenName takes priority over returnUrl. With both empty, the button simply
                // goes back.
                if (screenName == "" && returnUrl == "") {
                    onBackPressed()
                } else {
                    if (screenName != "") {
                        startActivity(
                            Intent(this, MainActivity::class.java).putExtra(
                                "screenName",
                                screenName
                            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                        finish()
                    } else if (returnUrl != "") {
                        // URLs under the app's base URL open inside WebViewActivity. Any other URL
                        // goes to whatever app handles ACTION_VIEW.
                        if (returnUrl.startsWith(RetrofitUtils.BASE_URL)) {
                            startActivity(
                                Intent(this, WebViewActivity::class.java).putExtra(
                                    "url",
                                    returnUrl
                                ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            )
                            finish()
                        } else {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW
                                ).setData(Uri.parse(returnUrl))
                            )
                            finish()
                        }
                    }
                }
            }
        } else {
            questionId = questionModel.data?.id!!
            this.questionModel = questionModel
            tv_question.text = questionModel.data?.questionText

            // Resetting the adapter's selection and the id list keeps the previous question's
            // highlight and ids from carrying over to the new one.
            questionAdapter.checkedPosition = -1
            answersIsList.clear()
            questionAdapter.setData(
                questionModel.data?.answersList as ArrayList<QuestionModel.AnswersList>,
                questionModel.data?.multiple!!
            )
        }
    }

    override fun showToast(message: String) {
        toast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attachView in onCreate.
        presenter.detachView()
    }
}
