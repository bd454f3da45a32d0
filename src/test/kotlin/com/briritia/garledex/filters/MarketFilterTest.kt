/*
 * Tests the market filter screen against the market filter the stub server keeps for the user. It
 * covers showing the filter, changing fields and the model, the years check, and saving with all
 * regions. The @Before step seeds the filter with years, a gearbox, an engine volume and an owner
 * count, and makes sure the main screen's mark list holds Toyota for mark 1. openMarketFilter
 * waits until the model field shows Camry. Each picker is built from the intent the previous
 * screen started, and the result is read back from server.marketFilter.
 */
package com.briritia.garledex.filters

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.HDMarksModel
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.filters.dialog.RegionsListDialog
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.models_activity.ModelsActivity
import com.briritia.garledex.mvp.main.region_activity.RegionActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.marketFilter
import stubserver.worldRegions

class MarketFilterTest : FiltersTestBase() {

    @Before
    fun dealerMarketFilter() {
        // the marks the main screen keeps from the check of the session
        if (MainActivity.getMarkList().none { it.Id == 1 }) MainActivity.getMarkList().add(HDMarksModel(1, "Toyota", null))
        server.marketFilter(user).putAll(mapOf("years" to listOf(2018, 2019), "transmissionIds" to listOf(1), "volumes" to listOf(2.5f), "ownersCount" to 3))
    }

    private fun openMarketFilter(): FilterMarketActivity {
        val activity = Robolectric.buildActivity(FilterMarketActivity::class.java).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.et_models).text.toString() == "Camry" }
        settle()
        return activity
    }

    /** Checks the first of the options the field's dialog offers. */
    private fun FilterMarketActivity.pickFirst(field: Int) {
        findViewById<View>(field).performClick()
        settle()
        val dialog = supportFragmentManager.fragments.filterIsInstance<RegionsListDialog>().last().dialog!!
        dialog.findViewById<RecyclerView>(R.id.filtersList).rowAt(0).performClick()
        dialog.findViewById<View>(R.id.applyBtn).performClick()
    }

    @Test
    fun theCurrentMarketFilterIsShownAndItsChangesSaved() {
        // Region ids are looked up by town in the stub's world region table rather than written
        // out. The screen must name them from the app's own table, so Ростов-на-Дону shows as
        // Ростовская обл.
        server.marketFilter(user)["regionIds"] = worldRegions.filter { it.town == "Москва" || it.town == "Ростов-на-Дону" }.map { it.id }
        val activity = openMarketFilter()
        assertEquals("Toyota", activity.findViewById<EditText>(R.id.et_marks).text.toString())
        // the regions under the names of the app's table
        assertEquals("Москва, Ростовская обл.", activity.findViewById<EditText>(R.id.et_region).text.toString())
        // the owners count the server keeps is the one shown
        assertEquals("3", activity.findViewById<EditText>(R.id.maxCountOwnersTV).text.toString())

        activity.findViewById<EditText>(R.id.maxCountOwnersTV).setText("2")
        activity.findViewById<EditText>(R.id.minDaysOnSale).setText("5")
        activity.findViewById<android.view.View>(R.id.applyBtn).performClick()
        waitFor { activity.isFinishing }

        val saved = server.marketFilter(user)
        // Owners and sale days come from the two edited fields as numbers. Mark 1 and model 11 are
        // kept, and the years are unchanged from the seed.
        assertEquals(listOf(2, 5, 1, 11, listOf(2018, 2019)), listOf(saved["ownersCount"], saved["minSaleDays"], saved["markId"], saved["modelId"], saved["years"]))
    }

    @Test
    fun afterAModelChangeItsOptionsAreOfferedAndTheFilterSaved() {
        val activity = openMarketFilter()
        activity.findViewById<View>(R.id.et_models).performClick()
        // Clicking the model field starts ModelsActivity, and building it from nextStartedActivity
        // hands it the exact intent the screen created.
        val models = Robolectric.buildActivity(ModelsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = models.findViewById<RecyclerView>(R.id.recyclerView_models).apply { waitFor { (adapter?.itemCount ?: 0) > 1 } }
        (0 until list.adapter!!.itemCount).map { list.rowAt(it) }.first { it.findViewById<TextView>(R.id.tv_model).text == "RAV4" }.performClick()
        // After the pick, ModelsActivity starts FilterMarketActivity again, so a fresh instance is
        // built and every later step uses back, not activity.
        val back = Robolectric.buildActivity(FilterMarketActivity::class.java, shadowOf(models).nextStartedActivity).setup().get()
        settle()

        // the body, years, gearboxes and engine volumes of the RAV4's adverts
        back.findViewById<Spinner>(R.id.spinnerCarBody).apply { setSelection(adapter.count - 1) }
        back.pickFirst(R.id.yearsTV)
        back.pickFirst(R.id.transmissionsTV)
        back.findViewById<Spinner>(R.id.spinnerEngineCapacity).apply { setSelection(adapter.count - 1) }
        back.findViewById<View>(R.id.applyBtn).performClick()
        waitFor { back.isFinishing }

        assertEquals(listOf(12, 5), listOf(server.marketFilter(user)["modelId"], server.marketFilter(user)["bodyType"]))
    }

    @Test
    fun withoutYearsTheMarketFilterIsNotSaved() {
        // Null years make Apply fail validation, so the assertions expect a toast and a field
        // error, no GetMarket request, and a screen that stays open.
        server.marketFilter(user)["years"] = null
        val activity = openMarketFilter()
        activity.findViewById<android.view.View>(R.id.applyBtn).performClick()
        settle()

        assertEquals("Выберите год", ShadowToast.getTextOfLatestToast())
        assertEquals("Выберите год", activity.findViewById<TextInputLayout>(R.id.til_years).error)
        assertTrue(requests("Market/GetMarket").isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun allRegionsPickedTheMarketFilterIsSavedWithoutRegions() {
        // Region 23 seeds a non-empty region list, so the null at the end shows that choosing all
        // regions removed it.
        server.marketFilter(user)["regionIds"] = listOf(23)
        openMarketFilter()
        // The fromMarketActivity extra makes the picker return to the market filter, whose intent
        // is then taken from nextStartedActivity.
        val regions = Robolectric.buildActivity(RegionActivity::class.java, Intent().putExtra("fromMarketActivity", true)).setup().get()
        // row 0 is "all regions"; the picker goes back to the market filter
        regions.findViewById<RecyclerView>(R.id.recyclerView_regions).apply { waitFor { (adapter?.itemCount ?: 0) > 1 } }.rowAt(0).performClick()
        val back = Robolectric.buildActivity(FilterMarketActivity::class.java, shadowOf(regions).nextStartedActivity).setup().get()
        settle()
        back.findViewById<View>(R.id.applyBtn).performClick()
        waitFor { back.isFinishing }

        assertNull(server.marketFilter(user)["regionIds"])
    }
}
