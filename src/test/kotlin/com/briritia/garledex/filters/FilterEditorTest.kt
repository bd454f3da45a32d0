/*
 * Exercises the filter editor: opening it on the current filter, editing fields and applying,
 * saving under a new name or into an existing filter, and the menu walkthrough. Before each test
 * the current saved filter gets mark 1 and model 11, which the editor shows as Toyota and Camry.
 * openEditor waits for that and for the GetAllFilters request before any step runs. Results are
 * read back from the stub server's saved filters, so the assertions check what the editor sent and
 * not only what it displays.
 */
package com.briritia.garledex.filters

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.MaterialIntroView
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.filters.dialog.RegionsListDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.savedFilters

class FilterEditorTest : FiltersTestBase() {

    @Before
    fun toyotaCamryIsTheCurrentFilter() {
        // currentFilter returns the last saved filter named current, so these are the values the
        // editor loads. ModelIds is a string while MarkId is a number, the same types the
        // assertions below expect.
        currentFilter().putAll(mapOf("MarkId" to 1, "ModelIds" to "11"))
    }

    private fun openEditor(): FiltersActivity {
        val activity = Robolectric.buildActivity(FiltersActivity::class.java).setup().get()
        // The editor lists model names with a trailing comma, hence "Camry,". Waiting for
        // GetAllFilters as well means the save dialog has the user's filters to list.
        waitFor { activity.findViewById<EditText>(R.id.tvModels).text.toString() == "Camry," && requests("mobileApi/GetAllFilters").isNotEmpty() }
        settle()
        return activity
    }

    /** Opens the save dialog and picks its row (the last row makes a new filter). */
    private fun FiltersActivity.saveDialogAt(row: (count: Int) -> Int): AlertDialog {
        // Looper time passes before the click, because the screens use click guards that passTime
        // exists to let run out.
        passTime(2000)
        findViewById<View>(R.id.saveBtn).performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.findViewById<ListView>(R.id.singleChoiseList)!!
        // The row index is computed from the adapter's count. A caller passing { it - 1 }
        // therefore gets the last row, which makes a new filter, and { 0 } gets the first existing
        // filter.
        list.performItemClick(null, row(list.adapter.count), 0)
        return dialog
    }

    @Test
    fun applySavesTheEditedFilterAsTheEnabledCurrentOne() {
        val activity = openEditor()
        assertEquals("Toyota", activity.findViewById<EditText>(R.id.tvMarks).text.toString())

        // a multi-choice field: the body types the dictionary offers for the Camry
        activity.findViewById<EditText>(R.id.carBodyTV).performClick()
        settle()
        val bodies = activity.supportFragmentManager.fragments.filterIsInstance<RegionsListDialog>().single()
        // Row 0 of the body-type dialog is the first body type offered for the Camry. The editor
        // shows it as Седан, and it is saved as BodyTypes "1".
        bodies.dialog!!.findViewById<RecyclerView>(R.id.filtersList).rowAt(0).performClick()
        bodies.dialog!!.findViewById<View>(R.id.applyBtn).performClick()
        assertEquals("Седан", activity.findViewById<EditText>(R.id.carBodyTV).text.toString())

        activity.findViewById<EditText>(R.id.priceEnd).setText("2000000")
        activity.findViewById<CheckBox>(R.id.avitoChbx).performClick()
        activity.findViewById<CheckBox>(R.id.tgChbx).performClick()
        activity.findViewById<View>(R.id.applyBtn).performClick()
        waitFor { activity.isFinishing }
        settle()

        val saved = currentFilter()
        // The expected values follow from the steps: mark 1 kept, body type "1" from row 0, and
        // the price end saved as the number 2000000. Sources "2" and ForTelegram true come from
        // the two checkboxes, and IsEnabled is set by Apply.
        assertEquals(listOf(1, "1", 2000000, "2", true, true), listOf(saved["MarkId"], saved["BodyTypes"], saved["Price_max"], saved["Sources"], saved["ForTelegram"], saved["IsEnabled"]))
    }

    @Test
    fun theWalkthroughFromTheMenuGoesFromHintToHint() {
        val activity = openEditor()
        // Menu item 2 starts the walkthrough even though signInDealer marked every hint as already
        // seen.
        shadowOf(activity).clickMenuItem(2)
        passTime(2000)
        val first = activity.intro()
        assertTrue(first.texts().any { it.startsWith("Здесь вы можете настроить отклонение") })

        // An ACTION_UP on the hint view moves on to the next hint, and the passTime after it lets
        // the screen's delayed step show that hint.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        passTime(2000)
        assertTrue(activity.intro().texts().any { it.startsWith("Регионы поиска объявлений") })
    }

    private fun FiltersActivity.intro(): View =
        (window.decorView as ViewGroup).let { decor -> (0 until decor.childCount).map { decor.getChildAt(it) }.last { it is MaterialIntroView } }

    /**
     * Collects the text of every TextView in the tree depth-first, so a hint's text is found
     * whatever layout wraps it.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun savingUnderANewNameMakesAnEnabledFilterOfTheseSettings() {
        val activity = openEditor()
        val dialog = activity.saveDialogAt { it - 1 }
        dialog.findViewById<EditText>(R.id.editText)!!.setText("Камри")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
        settle()

        // The new filter copies the editor's settings and is enabled, and the second assertion
        // checks that the current filter is turned off.
        val named = server.savedFilters(user).single { it["FilterName"] == "Камри" }
        assertEquals(listOf(1, "11", true), listOf(named["MarkId"], named["ModelIds"], named["IsEnabled"]))
        assertEquals(false, currentFilter()["IsEnabled"])
    }

    @Test
    fun savingIntoAPickedFilterReplacesItsSettings() {
        // This filter must come first in the save dialog's list, since row 0 is picked below. Its
        // mark 2 is what the save should overwrite.
        server.savedFilters(user).add(mutableMapOf("Id" to 500, "FilterName" to "Кроссоверы", "MarkId" to 2, "IsEnabled" to false, "IsCurrent" to false))
        val activity = openEditor()
        val dialog = activity.saveDialogAt { 0 }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }

        val filters = server.savedFilters(user)
        // Two filters, current and Кроссоверы, show that the save replaced the picked filter
        // rather than adding one. The picked filter keeps its name but takes the editor's mark 1
        // and models "11".
        assertEquals(2, filters.size)
        val picked = filters.single { it["Id"] == 500 }
        assertEquals(listOf("Кроссоверы", 1, "11"), listOf(picked["FilterName"], picked["MarkId"], picked["ModelIds"]))
    }
}
