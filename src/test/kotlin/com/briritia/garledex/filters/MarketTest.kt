/*
 * Covers the market screen on its two paths. One opens it for a single car handed over through the
 * market repository; the other shows it as the main screen's fragment following the current market
 * filter. A third test covers the free-tariff placeholder. Each test checks the Market/GetMarket
 * requests the stub server recorded and the cars held by the fragment's adapter.
 */
package com.briritia.garledex.filters

import android.widget.TextView
import com.briritia.garledex.R
import com.briritia.garledex.api.filters.enums.CarTableSort
import com.briritia.garledex.api.filters.enums.CarTableTimePeriod
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.market.MarketActivity
import com.briritia.garledex.mvp.main.market.MarketFragment
import com.github.mikephil.charting.charts.HorizontalBarChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MarketTest : FiltersTestBase() {

    private fun MarketFragment.cars(): List<Car> = adapter.localData.filterIsInstance<Car>()

    @Test
    fun theMarketOfOneCarShowsTheAdvertsOfItsModelAndYear() {
        // The car is fetched from the stub through the app's own repository, so its model, year
        // and name match the data behind GetMarket.
        val car = DaggerUtils.appComponent.filtersRepository().getCarsTable(30, null, CarTableSort.TIME, CarTableTimePeriod.HALF_YEAR).first()
        // as a list's "look at the market" hands the car over
        DaggerUtils.appComponent.marketRepository().getSeeOnMarket().obj = car
        val activity = Robolectric.buildActivity(MarketActivity::class.java).setup().get()
        settle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.searchFragment) as MarketFragment
        // Waiting for GetMarketScoring as well means the bar graph's data has been requested
        // before the graph is checked.
        waitFor { fragment.cars().isNotEmpty() && requests("Market/GetMarketScoring").isNotEmpty() }
        settle()

        val asked = requests("Market/GetMarket").single()
        assertEquals(listOf(car.modelId.toString(), car.year.toString()), listOf(asked.q("ModelId"), asked.q("Years")))
        assertTrue(fragment.cars().all { it.name == car.name && it.year == car.year })
        assertEquals(car.name, fragment.requireView().findViewById<TextView>(R.id.carModelTV).text.toString())
        assertNotNull(fragment.requireView().findViewById<HorizontalBarChart>(R.id.timeOfSaleBarGraph).data)
    }

    @Test
    fun theMainScreensMarketFollowsTheCurrentMarketFilter() {
        val fragment = show(MarketFragment())
        waitFor { fragment.cars().isNotEmpty() }

        val asked = requests("Market/GetMarket").single()
        // Nothing here seeds the market filter, so the expected mark, model, body type and car
        // state are what the stub server holds for a new user.
        assertEquals(listOf("1", "11", "1", "used"), listOf(asked.q("MarkId"), asked.q("ModelId"), asked.q("BodyType"), asked.q("CarState")))
        assertTrue(fragment.cars().all { it.name == "Toyota Camry" })
    }

    @Test
    fun aFreeTariffSeesThePlaceholderAndCanOpenTheSampleMarket() {
        // The signed-in user is on a paid tariff, so the placeholder path depends on this stored
        // flag alone.
        Shared.setBooleanValue(app, "isFreeTariff", true)
        val fragment = show(MarketFragment())
        waitFor { fragment.view?.findViewById<TextView>(R.id.testMarketButton)?.isShown == true }

        fragment.requireView().findViewById<TextView>(R.id.testMarketButton).performClick()
        // Two requests are expected: the fragment's own load and then the sample market opened by
        // the button, which is why last is the sample.
        waitFor { requests("Market/GetMarket").size == 2 }
        val sample = requests("Market/GetMarket").last()
        assertEquals(listOf("79", "3", "2015", "1", "used"), listOf(sample.q("RegionIds"), sample.q("ModelId"), sample.q("Years"), sample.q("TransmissionIds"), sample.q("CarState")))
    }
}
