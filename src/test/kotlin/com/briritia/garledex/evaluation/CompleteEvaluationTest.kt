/*
 * Covers the results screen of a finished inspection: completing the evaluation with a price and a
 * comment, the client-side checks that stop an incomplete form, and saving the report as a PDF.
 * `openResults` signs a user in and creates a processed purchase evaluation priced at 1 800 000.
 * It opens the screen and waits for the progress layout to go, then returns both the server's
 * record and the activity. Tests read the server record directly, so changes the screen sends show
 * up on it.
 */
package com.briritia.garledex.evaluation

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.common.EditTextDecimalSpaceSeparator
import com.briritia.garledex.mvp.main.complete_evaluate_activity.CompleteEvaluateActivity
import com.briritia.garledex.mvp.main.complete_evaluate_activity.complete_evaluate_framgnets.complete_evaluate_fragment.CompleteEvaluateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Evaluation
import stubserver.addEvaluation
import java.io.File

class CompleteEvaluationTest : AppTestBase() {

    /**
     * Installs `MainThreadCallbacks` once, before any test of this class runs.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    private fun openResults(): Pair<Evaluation, CompleteEvaluateActivity> {
        val user = server.addUser("+79990000020", "secret")
        signInAs(user)
        val e = server.addEvaluation(user).apply {
            // Marks the evaluation as processed and not a draft, with a price, so that the results
            // screen loads it as ready to complete.
            markId = 1; modelId = 11; year = 2018; mileage = 60_000; type = "purchase"
            startInspection = true; isProcessed = true; isDraft = false; price = 1_800_000
        }
        val intent = Intent(app, CompleteEvaluateActivity::class.java).putExtra("evaluateId", e.id).putExtra("hasShop", true)
        val activity = Robolectric.buildActivity(CompleteEvaluateActivity::class.java, intent).setup().get()
        // The form is only filled in once the progress layout is gone, so waiting for that keeps
        // the tests from typing into empty fields.
        waitFor { activity.findViewById<FrameLayout>(R.id.layout_progress).visibility == View.GONE }
        return e to activity
    }

    @Test
    fun completingTheEvaluationStoresItsPriceAndComment() {
        val (e, activity) = openResults()
        // The price field's `value` has no separators, so 1 800 000 reads as "1800000".
        assertEquals("1800000", activity.findViewById<EditTextDecimalSpaceSeparator>(R.id.et_price).value)

        activity.findViewById<EditText>(R.id.et_price).setText("1750000")
        activity.findViewById<EditText>(R.id.et_description).setText("Выкупаем после торга")
        activity.findViewById<View>(R.id.btn_complete).performClick()

        // Either outcome shows that the completion reached the server, whichever of the two the
        // server chose.
        waitFor { e.isCompleted || e.needAgree }
        assertEquals(1_750_000, e.price)
        assertEquals("Выкупаем после торга", e.comment)
    }

    @Test
    fun theBuybackRowOfAPurchaseFollowsItsPrice() {
        val (_, activity) = openResults()
        // The results fragment may attach after the activity's views do, so the test waits for its
        // view before reading it.
        waitFor { activity.supportFragmentManager.fragments.any { it is CompleteEvaluateFragment && it.view != null } }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<CompleteEvaluateFragment>().single().requireView()
        // a purchase of 1 800 000 with no sale price
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.til_buyback_price).visibility)
    }

    @Test
    fun withoutACommentNothingIsSent() {
        val (e, activity) = openResults()
        // Counts the earlier requests so that only those made after the click are checked.
        val sent = server.requests.size
        activity.findViewById<View>(R.id.btn_complete).performClick()
        settle()
        // The price is loaded but the comment is empty, so the comment toast appears and nothing
        // is sent.
        assertEquals("Заполните поле Комментарий", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.drop(sent).none { it.path == "Market/EvaluateComplete" })
        assertFalse(e.isCompleted || e.needAgree)
    }

    @Test
    fun withoutAPriceNothingIsSent() {
        val (e, activity) = openResults()
        val sent = server.requests.size
        // the user writes a comment but clears the price
        activity.findViewById<EditText>(R.id.et_description).setText("Выкупаем после торга")
        // The price is cleared after the comment is written, so this time the missing price is the
        // one reported.
        activity.findViewById<EditText>(R.id.et_price).setText("")
        activity.findViewById<View>(R.id.btn_complete).performClick()
        settle()
        assertEquals("Заполните поле Цена приема", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.drop(sent).none { it.path == "Market/EvaluateComplete" })
        assertFalse(e.isCompleted || e.needAgree)
    }

    @Test
    fun theReportIsSavedAsPdfAndOfferedToAViewer() {
        val (e, activity) = openResults()
        // Saving writes the report and offers it through a chooser that wraps a view intent.
        activity.findViewById<View>(R.id.btn_save).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", view.type)
        // The viewer gets a content URI instead of a file path.
        assertEquals("content", view.data!!.scheme)
        // The file sits in the app's own Downloads folder and is named after the evaluation id; id
        // 7 gives "Оценка_7.pdf".
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Оценка_${e.id}.pdf")
        assertTrue(file.readText().startsWith("%PDF"))
    }
}
