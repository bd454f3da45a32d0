package com.briritia.garledex.filters

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.HDMarksModel
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.menu.MainActivity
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

    @Test
    fun theCurrentMarketFilterIsShownAndItsChangesSaved() {
        val activity = openMarketFilter()
        assertEquals("Toyota", activity.findViewById<EditText>(R.id.et_marks).text.toString())
        // the owners count the server keeps is the one shown
        assertEquals("3", activity.findViewById<EditText>(R.id.maxCountOwnersTV).text.toString())

        activity.findViewById<EditText>(R.id.maxCountOwnersTV).setText("2")
        activity.findViewById<EditText>(R.id.minDaysOnSale).setText("5")
        activity.findViewById<android.view.View>(R.id.applyBtn).performClick()
        waitFor { activity.isFinishing }

        val saved = server.marketFilter(user)
        assertEquals(listOf(2, 5, 1, 11, listOf(2018, 2019)), listOf(saved["ownersCount"], saved["minSaleDays"], saved["markId"], saved["modelId"], saved["years"]))
    }

    @Test
    fun withoutYearsTheMarketFilterIsNotSaved() {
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
        server.marketFilter(user)["regionIds"] = listOf(23)
        openMarketFilter()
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
