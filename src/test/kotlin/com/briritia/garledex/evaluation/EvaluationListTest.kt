/*
 * Robolectric tests of the evaluation list in MainActivity. Evaluations are added on the server
 * for one user, plus one for another user that must not be listed. The list is opened either
 * directly on the evaluation fragment or through the side menu. clickRow taps a row and returns
 * the intent that tap started. The tests check which screen each evaluation state opens, the shop
 * account's result screen with its comment and approval, and that a row loaded on the second page
 * opens its own record.
 */
package com.briritia.garledex.evaluation

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.add_car_evaluate.AddCarEvaluateActivity
import com.briritia.garledex.mvp.main.complete_evaluate_activity.CompleteEvaluateActivity
import com.briritia.garledex.mvp.main.inspections_activity.InspectionActivity
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.addEvaluation

class EvaluationListTest : AppTestBase() {

    companion object {
        @BeforeClass
        @JvmStatic
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    private fun openList(): MainActivity {
        // FRAGMENT_CODE set to ItemMenu.EVALUATE makes MainActivity open on the evaluation list.
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.FRAGMENT_CODE, ItemMenu.EVALUATE)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    private fun MainActivity.clickRow(position: Int): Intent {
        // A row needs a bound view holder before it can be tapped: scroll, let the looper run for
        // 100 ms, then look the holder up. The !! fails the test if the row is still unbound.
        list().scrollToPosition(position)
        settle(100)
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Taking the next started intent consumes it, so each call returns the intent started by
        // its own tap.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun theUsersEvaluationsAreListedAndARowOpensTheScreenOfItsState() {
        val user = server.addUser("+79990000001", "secret")
        val draft = server.addEvaluation(user).apply { modelId = 11; markId = 1; year = 2018 }
        val inspected = server.addEvaluation(user).apply { modelId = 21; markId = 2; year = 2019; startInspection = true }
        val done = server.addEvaluation(user).apply { modelId = 31; markId = 3; year = 2020; isProcessed = true; isCompleted = true }
        // This evaluation belongs to another user, which is why the list is expected to hold 3
        // rows, not 4.
        server.addEvaluation(server.addUser("+79990000002", "secret")).apply { modelId = 41; markId = 4 }
        signInAs(user)

        val activity = openList()
        waitFor { activity.list().adapter?.itemCount == 3 }

        // newest first: done, inspected, draft
        val complete = activity.clickRow(0)
        assertEquals(CompleteEvaluateActivity::class.java.name, complete.component!!.className)
        assertEquals(done.id, complete.getIntExtra("evaluateId", -1))
        val inspection = activity.clickRow(1)
        assertEquals(InspectionActivity::class.java.name, inspection.component!!.className)
        assertEquals(inspected.id, inspection.getIntExtra("evaluateId", -1))
        val edit = activity.clickRow(2)
        assertEquals(AddCarEvaluateActivity::class.java.name, edit.component!!.className)
        assertEquals(draft.id, edit.getIntExtra("evaluateId", -1))
        // A draft opens the add form in edit mode, marked by the editEvaluate extra.
        assertTrue(edit.getBooleanExtra("editEvaluate", false))
    }

    @Test
    fun aShopAccountsEvaluationOpensTheResultWithItsCommentAndApproval() {
        // This account has a shop and the agree_evaluate right, and its evaluation needs agreement
        // and carries a comment.
        val user = server.addUser("+79990000004", "secret").apply { hasShop = true; rights = listOf("agree_evaluate") }
        val e = server.addEvaluation(user).apply {
            modelId = 11; markId = 1; year = 2018; startInspection = true; isProcessed = true; isDraft = false; needAgree = true
            comment = "Выкуп после осмотра"
        }
        signInAs(user)
        // Written before MainActivity is built, so the value is already stored when the activity
        // first reads its preferences.
        app.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE).edit().putBoolean("layout_tariff_info", true).apply()

        // the drawer's item opens the list of the account the auth check describes
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The drawer item is tapped only after the auth check request has gone out and settle has
        // let its answer arrive.
        waitFor { server.requests.any { it.path == "Account/CheckAuth" } }
        settle()
        activity.resideMenu.getEvaluationItem().performClick()
        // The safe call allows for the recycler view being absent until the evaluation fragment is
        // shown.
        waitFor { activity.list()?.adapter?.itemCount == 1 }
        val result = Robolectric.buildActivity(CompleteEvaluateActivity::class.java, activity.clickRow(0)).setup().get()
        // The result screen counts as loaded once its progress layout is gone.
        waitFor { result.findViewById<FrameLayout>(R.id.layout_progress).visibility == View.GONE }

        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.layout_comments).visibility)
        assertEquals("Выкуп после осмотра", result.findViewById<EditText>(R.id.et_description).text.toString())
        result.findViewById<View>(R.id.btn_agree).performClick()
        // e is the server's own record, so approval shows as isAgreed true together with
        // isCompleted.
        waitFor { e.isAgreed == true && e.isCompleted }
    }

    @Test
    fun aRowOfTheSecondPageOpensItsOwnEvaluation() {
        val user = server.addUser("+79990000003", "secret")
        // Created in order, so evaluations[0] is the oldest and evaluations[34] the newest.
        val evaluations = (1..35).map { server.addEvaluation(user).apply { modelId = 11; markId = 1; year = 2015 } }
        signInAs(user)

        val activity = openList()
        // The first page holds 30 rows. Scrolling to row 29, the last one, makes the list load the
        // remaining 5.
        waitFor { activity.list().adapter?.itemCount == 30 }
        activity.list().scrollToPosition(29)
        waitFor { activity.list().adapter?.itemCount == 35 }

        // rows are newest first, so the row 32 is the evaluation created fourth
        val intent = activity.clickRow(32)
        // With 35 rows newest first, row 0 is evaluations[34], so row 32 is evaluations[34 - 32] =
        // evaluations[2].
        assertEquals(evaluations[2].id, intent.getIntExtra("evaluateId", -1))
    }
}
