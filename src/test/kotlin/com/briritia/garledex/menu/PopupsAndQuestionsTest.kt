/*
 * Checks the main screen's two server-driven prompts against the stub server: a popup dialog, and
 * a survey that runs in QuestionsActivity. Each test seeds the account's auth state with a popup
 * or questions and starts the main screen through startMain. It then calls the presenter method
 * that the screen's timer would otherwise run. Finally it drives the views and asserts on the
 * requests the server recorded, polling with waitFor because results appear only after the server
 * answers.
 */
package com.briritia.garledex.menu

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.popups.PopupDialogFragment
import com.briritia.garledex.common.popups.PopupItemFragment
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.question_activity.QuestionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stubserver.Answer
import stubserver.Popup
import stubserver.Question
import stubserver.authState

class PopupsAndQuestionsTest : MenuTestBase() {

    /**
     * Builds an EXACTLY measure spec so the survey list can be measured at its current bounds,
     * which makes its rows get view holders.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun aPopupOfTheServerIsShownAndItsCloseIsReported() {
        // The popup's second argument, 5, is the value the close request must report as its type
        // parameter, as asserted below.
        server.authState().popups.add(Popup(1, 5, "Новогодняя акция", "Скидки на тарифы", listOf(server.url + "Image/Generated?seed=1")))
        val activity = startMain()
        // what the main screen's 30 s timer runs
        activity.presenter.getPopups()
        waitFor { activity.supportFragmentManager.findFragmentByTag("PopupDialogFragment") != null }

        val popup = activity.supportFragmentManager.findFragmentByTag("PopupDialogFragment") as DialogFragment
        // its page shows the image
        waitFor { activity.supportFragmentManager.fragments.any { it is PopupItemFragment && it.view != null } }
        val image = activity.supportFragmentManager.fragments.filterIsInstance<PopupItemFragment>().first().requireView().findViewById<ImageView>(R.id.img_popup)
        // A BitmapDrawable means the image from the stub server's URL has loaded; the close tap
        // comes only after that.
        waitFor { image.drawable is BitmapDrawable }
        popup.requireView().findViewById<View>(R.id.img_close).performClick()
        waitFor { server.requests.any { it.path == "Account/CompletePopup" } }
        assertEquals("5", server.requests.last { it.path == "Account/CompletePopup" }.q("type"))

        // A second fetch after the close must not bring the dialog back: either no fragment has
        // the tag or it is no longer added.
        activity.presenter.getPopups()
        settle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("PopupDialogFragment")?.isAdded != true)
    }

    @Test
    fun aPopupOnScreenWhenTheScreenIsRebuiltIsShownOnceAndItsCloseIsReported() {
        server.authState().popups.add(Popup(1, 5, "Новогодняя акция", "Скидки на тарифы", listOf(server.url + "Image/Generated?seed=1")))
        // The popup is fetched before the recreate, so the dialog is already in the fragment
        // manager that the rebuilt activity restores.
        startMain().presenter.getPopups()
        waitFor { controller.get().supportFragmentManager.findFragmentByTag("PopupDialogFragment") != null }

        // a turn of the device rebuilds the screen
        controller.recreate()
        val activity = controller.get()
        settle()
        val popups = activity.supportFragmentManager.fragments.filterIsInstance<PopupDialogFragment>()
        // Exactly one dialog after recreation means the restored one was kept and no second copy
        // was added.
        assertEquals(1, popups.size)
        popups.single().requireView().findViewById<View>(R.id.img_close).performClick()
        waitFor { server.requests.any { it.path == "Account/CompletePopup" } }
    }

    @Test
    fun aSurveyQuestionIsAnsweredAndItsEndScreenLeadsToTheScreenItNames() {
        // With false as the third argument, the first question keeps a single choice: tapping 11
        // then 12 sends only 12. The second question, with true, sends both 21 and 22.
        server.authState().questions.add(
            Question(1, "Откуда вы узнали о нас?", false, listOf(Answer(11, "Реклама"), Answer(12, "Друзья")))
        )
        server.authState().questions.add(
            Question(2, "Что добавить?", true, listOf(
                Answer(21, "Больше регионов"),
                Answer(22, "Объявления ниже рынка", returnLabel = "Спасибо! Загляните в раздел «Ниже рынка»", screenName = "belowMarket")
            ))
        )
        val main = startMain()
        // what the main screen's 2 min timer runs
        main.presenter.getQuestion()
        // Robolectric only records started activities, so the test builds QuestionsActivity itself
        // from the recorded intent.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(QuestionsActivity::class.java.name, intent.component!!.className)

        val questions = Robolectric.buildActivity(QuestionsActivity::class.java, intent).setup().get()
        assertEquals("Откуда вы узнали о нас?", questions.findViewById<TextView>(R.id.tv_question).text.toString())
        // Idles the main looper for 100 ms, then measures and lays out the list at its own bounds.
        // That way the holder for the position exists, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        fun answer(position: Int) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val list = questions.findViewById<RecyclerView>(R.id.recyclerView)
            list.measure(exactly(list.width), exactly(list.height))
            list.layout(list.left, list.top, list.right, list.bottom)
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CheckBox>(R.id.chb_answer).performClick()
        }

        // the user taps «Реклама», then changes the choice to «Друзья»
        answer(0)
        answer(1)
        questions.findViewById<View>(R.id.btn_choose).performClick()
        waitFor { questions.findViewById<TextView>(R.id.tv_question).text.toString() == "Что добавить?" }
        // Retrofit hands the answer to the screen on its own thread here: let it fill the list
        settle()
        // Only 12 remains after tapping 11 and then 12, because the first question holds one
        // choice.
        assertEquals(listOf("12"), server.requests.last { it.path == "mobileApi/ProcessesAnswer" }.all("dto.answer"))

        answer(0)
        answer(1)
        questions.findViewById<View>(R.id.btn_choose).performClick()
        // The end layout appears only after the last question is answered.
        waitFor { questions.findViewById<View>(R.id.layout_end).visibility == View.VISIBLE }
        // Compared as a set, so only which answers were sent matters, not their order.
        assertEquals(setOf("21", "22"), server.requests.last { it.path == "mobileApi/ProcessesAnswer" }.all("dto.answer").toSet())
        assertEquals("Спасибо! Загляните в раздел «Ниже рынка»", questions.findViewById<TextView>(R.id.tv_return_label).text.toString())

        // On the end screen the same btn_choose leads back to the main screen.
        questions.findViewById<View>(R.id.btn_choose).performClick()
        val back = shadowOf(questions).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals("belowMarket", back.getStringExtra("screenName"))
    }

    @Test
    fun noAnswerChosenIsNotSent() {
        server.authState().questions.add(Question(1, "Откуда вы узнали о нас?", false, listOf(Answer(11, "Реклама"))))
        val main = startMain()
        main.presenter.getQuestion()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val questions = Robolectric.buildActivity(QuestionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // Tapped with no checkbox ticked: the screen shows a toast and sends no ProcessesAnswer
        // request.
        questions.findViewById<View>(R.id.btn_choose).performClick()
        settle()
        assertEquals("Выберите хотя бы один вариант", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.none { it.path == "mobileApi/ProcessesAnswer" })
    }
}
