/*
 * Drives the below-market list, its sort spinner and the filter editor it opens, and checks both
 * what the screen shows and what reached the stub server. Each test shows the fragment in a bare
 * action-bar activity from FiltersTestBase and waits for the list's adapter to fill. It then reads
 * the recorded CarsTable requests or the saved filters the server keeps for the user.
 */
package com.briritia.garledex.filters

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketFragment
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import com.briritia.garledex.mvp.main.menu.OptionsMenu
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubserver.savedFilters

class BelowMarketTest : FiltersTestBase() {

    private fun BelowMarketFragment.list() = requireView().findViewById<RecyclerView>(R.id.carsList)

    /**
     * Only the Car entries of the adapter's data are counted, so rows of other kinds in the list
     * do not change the sizes the tests wait on.
     */
    private fun BelowMarketFragment.cars(): List<Car> = (list().adapter as SearchAdapter).localData.filterIsInstance<Car>()

    @Test
    fun theListShowsCarsBelowTheMarketPageAfterPage() {
        val fragment = show(BelowMarketFragment())
        // Thirty cars is the first page the test expects. Waiting on that exact count, not just on
        // a non-empty list, gives the later "more than 30" wait its meaning.
        waitFor { fragment.cars().size == 30 }
        val first = requests("mobileApi/CarsTable").first()
        assertEquals(listOf("belowMarket", "true", "false", "0"), listOf(first.q("mode"), first.q("isBelowMarket"), first.q("isMyAdvert"), first.q("minId")))
        assertTrue(fragment.cars().all { (it.diff ?: 0) < 0 })

        // scrolled to its end, the list asks for the cars after the last one it holds
        val lastId = fragment.cars().last().id
        // Laying out row 29, the last row of the first page, is what makes the list ask for more.
        // The next request must carry the last held car's id as minId.
        fragment.list().rowAt(29)
        waitFor { fragment.cars().size > 30 }
        assertEquals(lastId.toString(), requests("mobileApi/CarsTable").last().q("minId"))
    }

    @Test
    fun anotherSortReloadsTheListInThatOrder() {
        val fragment = show(BelowMarketFragment())
        waitFor { fragment.cars().isNotEmpty() }

        // Because FiltersTestBase sets robolectric.useRealSpinnerSelection, this selection reaches
        // the screen's listener only at a later layout, not inside setSelection.
        fragment.requireView().findViewById<Spinner>(R.id.sortSpinner).setSelection(1)
        // The wait keys on both the recorded sort value and a refilled list, so the prices below
        // come from the reloaded page.
        waitFor { requests("mobileApi/CarsTable").last().q("sort") == "1" && fragment.cars().isNotEmpty() }
        settle()
        val prices = fragment.cars().map { it.price }
        assertEquals(prices.sorted(), prices)
    }

    @Test
    fun cleaningTheBelowMarketFilterSavesItEmptyUnderItsOwnName() {
        // The editor loads this saved filter, and its mark 2 shows as Kia, which is what the wait
        // below looks for. Id 600 only has to be unique among the user's filters.
        server.savedFilters(user).add(mutableMapOf("Id" to 600, "FilterName" to "belowMarket", "MarkId" to 2, "IsEnabled" to false, "IsCurrent" to false))
        val fragment = show(BelowMarketFragment())
        fragment.onOptionsItemSelected(RoboMenuItem(OptionsMenu.OPTION_FILTER.id))
        val editor = Robolectric.buildActivity(FiltersActivity::class.java, shadowOf(fragment.requireActivity()).nextStartedActivity).setup().get()
        waitFor { editor.findViewById<EditText>(R.id.tvMarks).text.toString() == "Kia" && requests("mobileApi/GetAllFilters").isNotEmpty() }
        settle()

        // Clean, then Apply
        shadowOf(editor).clickMenuItem(1)
        editor.findViewById<View>(R.id.applyBtn).performClick()
        waitFor { editor.isFinishing }

        // The cleaned filter keeps the belowMarket name, and single also proves that no second
        // filter of that name was added.
        val belowMarket = server.savedFilters(user).single { it["FilterName"] == "belowMarket" }
        assertEquals(null, belowMarket["MarkId"])
    }
}
