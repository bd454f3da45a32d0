/*
 * Walks the mark, model, region and city pickers one activity at a time and checks what each
 * writes into FiltersActivity.saveFilterModel, which FiltersTestBase resets before every test.
 * Each picker is built directly rather than from the previous screen's intent, because their state
 * passes through that shared model. Each started intent is checked only for its target class or an
 * extra.
 */
package com.briritia.garledex.filters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.city_activity.CityActivity
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.marks_activity.MarksActivity
import com.briritia.garledex.mvp.main.models_activity.ModelsActivity
import com.briritia.garledex.mvp.main.region_activity.RegionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PickersTest : FiltersTestBase() {

    /**
     * More than one item means the list holds catalogue rows beyond the leading "all" entry.
     */
    private fun RecyclerView.loaded(): RecyclerView = apply { waitFor { (adapter?.itemCount ?: 0) > 1 } }

    @Test
    fun aMarkAndItsModelsAreWrittenIntoTheFilter() {
        val marks = Robolectric.buildActivity(MarksActivity::class.java).setup().get()
        // row 0 is "all marks", then the catalogue's marks: Toyota, Kia...
        val markList = marks.findViewById<RecyclerView>(R.id.recyclerView_mark).loaded()
        assertEquals("Все марки", markList.rowAt(0).findViewById<TextView>(R.id.tv_mark).text.toString())
        // Row 2 is Kia, because row 0 is the all-marks entry and row 1 is Toyota.
        markList.rowAt(2).performClick()
        assertEquals(2 to "Kia", FiltersActivity.saveFilterModel.markId to FiltersActivity.saveFilterModel.markName)
        assertEquals(ModelsActivity::class.java.name, shadowOf(marks).nextStartedActivity.component!!.className)

        val models = Robolectric.buildActivity(ModelsActivity::class.java).setup().get()
        // row 0 is "all models", then Rio and Sportage
        models.findViewById<RecyclerView>(R.id.recyclerView_models).loaded().rowAt(1).performClick()
        models.findViewById<View>(R.id.imgDone).performClick()

        assertEquals(listOf(21), FiltersActivity.saveFilterModel.modelIds_2)
        assertEquals("Rio,", FiltersActivity.saveFilterModel.modelNames)
        assertTrue(shadowOf(models).nextStartedActivity.getBooleanExtra("fromModels", false))
    }

    @Test
    fun regionsAndTheirSettlementsAreWrittenIntoTheFilter() {
        val regions = Robolectric.buildActivity(RegionActivity::class.java).setup().get()
        // row 0 is "all regions", then Москва, Санкт-Петербург, Краснодарский край...
        val regionList = regions.findViewById<RecyclerView>(R.id.recyclerView_regions).loaded()
        assertEquals("Все регионы", regionList.rowAt(0).findViewById<TextView>(R.id.tv_model).text.toString())
        // Row 3 is Краснодарский край, id 23. The done button then moves on to that region's
        // settlements in CityActivity.
        regionList.rowAt(3).performClick()
        regions.findViewById<View>(R.id.imgDone).performClick()
        assertEquals(listOf(23), FiltersActivity.saveFilterModel.regionsIds)
        assertEquals(CityActivity::class.java.name, shadowOf(regions).nextStartedActivity.component!!.className)

        val cities = Robolectric.buildActivity(CityActivity::class.java).setup().get()
        // Краснодар, Сочи, Новороссийск
        cities.findViewById<RecyclerView>(R.id.recyclerView_regions).loaded().rowAt(1).performClick()
        cities.findViewById<View>(R.id.imgDone).performClick()

        assertEquals(listOf(2302), FiltersActivity.saveFilterModel.settelmentsAsList)
        assertEquals("Сочи", FiltersActivity.saveFilterModel.settlementNames)
        // The single GetRegionCities request names only region 23, the region picked above.
        assertTrue(requests("Main/GetRegionCities").single().all("regionIds") == listOf("23"))
    }
}
