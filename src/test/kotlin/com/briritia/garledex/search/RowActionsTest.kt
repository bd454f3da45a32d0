/*
 * Robolectric tests of the actions on a row of the search feed, each starting from a first page of
 * 30 cars. They cover opening an advert through the context menu, the refusal when a free user has
 * no views left, toggling the favourite, the price history dialog and hiding. Each checks the
 * screen and the user's state on the stub server.
 */
package com.briritia.garledex.search

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.searchState
import stubserver.searchWorld
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The actions on a row of the car lists, here on the search feed. */
class RowActionsTest : SearchTestBase() {

    @Test
    fun openingAnAdvertLaunchesThePageTheClickRedirectsTo() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        val car = feed.adapter.cars()[2]

        feed.getRecyclerView().row(car).findViewById<View>(R.id.container).performClick()
        chooseInMenu(app.getString(R.string.open_ad))

        // The page is started asynchronously, so the test peeks until it exists and only then
        // takes it.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("${server.url}Advert/View?id=${car.id}", intent.dataString)
        assertTrue(car.id in server.searchState(user).clicked)
    }

    @Test
    fun withNoViewsLeftTheAdvertIsNotOpenedAndTheUserIsTold() {
        user.isFreeTarif = true
        server.searchState(user).clicksLeft = 0
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }

        feed.getRecyclerView().row(feed.adapter.cars()[0]).findViewById<View>(R.id.container).performClick()
        chooseInMenu(app.getString(R.string.open_ad))

        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.ad_views_have_ended) }
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun theFavouriteSwipeActionAddsAndThenRemovesTheFavourite() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        val car = feed.adapter.cars()[1]

        feed.getRecyclerView().row(car).findViewById<View>(R.id.layout_favorite).performClick()
        // The same view adds and then removes the favourite; the test watches the favorite field
        // of the Car object the adapter holds.
        waitFor { car.favorite != null }
        assertEquals(setOf(car.id), server.searchState(user).favorites.keys)

        feed.getRecyclerView().row(car).findViewById<View>(R.id.layout_favorite).performClick()
        waitFor { car.favorite == null }
        assertTrue(server.searchState(user).favorites.isEmpty())
    }

    @Test
    fun thePriceHistoryShowsTheDatesOfThePriceChanges() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        val car = feed.adapter.cars().first { it.previousPrice != null }

        feed.getRecyclerView().row(car).findViewById<View>(R.id.container).performClick()
        chooseInMenu(app.getString(R.string.show_price_changing_graph))

        // a row of date, price and change for each price the advert had
        fun list() = feed.childFragmentManager.findFragmentByTag("PriceChangingHistoryDialog")?.view?.findViewById<RecyclerView>(R.id.historyRecyclerView)
        // Each try measures and lays the dialog's list out by hand at 1080 by 2000 so that view
        // holders get created; list() looks the fragment up anew, as the dialog may not be added
        // yet.
        waitFor { list()?.run { measure(0, 0); layout(0, 0, 1080, 2000); findViewHolderForAdapterPosition(0) } != null }
        // The adapter has three items per price, so positions 0, 3, 6 and so on hold the date
        // cells: 9 items give the dates at 0, 3 and 6.
        val dates = (0 until list()!!.adapter!!.itemCount step 3).map {
            list()!!.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.dateTV).text.toString()
        }
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        // The dates must match the server's price history in the same order, formatted in the
        // default time zone.
        assertEquals(server.searchWorld().car(car.id)!!.priceHistory.map { format.format(Date(it.time)) }, dates)
    }

    @Test
    fun hidingAnAdvertRemovesItsRow() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        val car = feed.adapter.cars()[3]

        feed.getRecyclerView().row(car).findViewById<View>(R.id.layout_hide).performClick()

        waitFor { feed.adapter.cars().none { it.id == car.id } }
        assertEquals(setOf(car.id), server.searchState(user).hidden)
        // No row takes the hidden car's place, so 30 rows become 29.
        assertEquals(29, feed.adapter.localData.size)
    }
}
