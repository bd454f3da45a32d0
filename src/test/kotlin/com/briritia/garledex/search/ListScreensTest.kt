/*
 * Robolectric tests of the car list screens other than the search feed, run against the in-process
 * stub server. Each test either seeds the signed-in user's state on the server (favourites, hidden
 * ids) or picks cars from the server's world. It then opens the screen through the SearchTestBase
 * helpers and waits until the adapter holds the expected rows. Where there is a row action, it
 * clicks it and checks both the list and what the server recorded.
 */
package com.briritia.garledex.search

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.ads_from_number_activity.AdsFromNumberActivity
import com.briritia.garledex.mvp.main.dublicateScreen.DuplicateScreenActivity
import com.briritia.garledex.mvp.main.favorites.FavoritesFragment
import com.briritia.garledex.mvp.main.hide_advert_fragment.HiddenAdvertFragment
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.price_statistics.PriceStatisticsActivity
import com.briritia.garledex.mvp.main.search.SearchFragment
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.WorldFavorite
import stubserver.searchState
import stubserver.searchWorld

/** Favourites, hidden adverts, duplicates, adverts of one number and price statistics. */
class ListScreensTest : SearchTestBase() {

    @Test
    fun favouritesListTheFavouredCarsAndDropOneThatIsRemoved() {
        // The last two cars of the world go straight into the server-side favourites before the
        // screen opens, so the first load must show exactly these two rows.
        val (first, second) = server.searchWorld().cars.takeLast(2)
        server.searchState(user).favorites[first.id] = WorldFavorite(71, first.id, null)
        server.searchState(user).favorites[second.id] = WorldFavorite(72, second.id, 2)
        val favourites = openMain<FavoritesFragment>(ItemMenu.FAVORITES)
        waitFor { favourites.adapter.localData.size == 2 }

        val car = favourites.adapter.cars().first { it.id == first.id }
        // The favourite action on a row that is already favoured takes it out: the list must
        // shrink to the second car and the server must keep only its id.
        favourites.getRecyclerView().row(car).findViewById<View>(R.id.layout_favorite).performClick()

        waitFor { favourites.adapter.cars().map { it.id } == listOf(second.id) }
        assertEquals(setOf(second.id), server.searchState(user).favorites.keys)
    }

    @Test
    fun showingAHiddenAdvertAgainTakesItOffTheHiddenList() {
        val (first, second) = server.searchWorld().cars.take(2)
        server.searchState(user).hidden.addAll(listOf(first.id, second.id))
        // a user who has seen the main screen's intro, which holds navigation while it shows
        app.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE).edit().putBoolean("layout_tariff_info", true).commit()
        // The hidden list is reached through the side menu item, so the feed is opened first only
        // to have that menu in place.
        openMain<SearchFragment>().also { (host as MainActivity).resideMenu.getHiddenAdvertItem().performClick() }
        val hidden = shownFragment<HiddenAdvertFragment>()
        val list = hidden.requireView().findViewById<RecyclerView>(R.id.recyclerViewHiddenCars)
        // The safe cast gives null while the list still holds another adapter, so the wait goes on
        // until a SearchAdapter holds both rows.
        waitFor { (list.adapter as? SearchAdapter)?.localData?.size == 2 }

        val car = (list.adapter as SearchAdapter).cars().first { it.id == second.id }
        list.row(car).findViewById<View>(R.id.container).performClick()
        chooseInMenu(app.getString(R.string.show_advert_text))

        waitFor { (list.adapter as SearchAdapter).cars().map { it.id } == listOf(first.id) }
        assertEquals(setOf(first.id), server.searchState(user).hidden)
    }

    @Test
    fun duplicatesScreenListsTheOtherAdvertsOfTheSameCar() {
        val world = server.searchWorld()
        // Identity comparison keeps a car from counting as its own duplicate; first() throws if no
        // two cars share a VIN, so the world must hold such a pair.
        val car = world.cars.first { c -> world.cars.any { it.vin == c.vin && it !== c } }
        val screen = Robolectric.buildActivity(DuplicateScreenActivity::class.java, DuplicateScreenActivity.buildIntent(app, car.id)).setup().get()
        waitFor { screen.listFragment.adapter.localData.isNotEmpty() }

        val expected = world.cars.filter { it.vin == car.vin && it !== car }.map { it.id }.toSet()
        assertEquals(expected, screen.listFragment.adapter.cars().map { it.id }.toSet())
        assertEquals("${car.id}", requests("Api/DoubleAdverts").single().q("id"))
    }

    @Test
    fun advertsFromANumberArePagedByTheLastIdShown() {
        val world = server.searchWorld()
        // This is the first car of the largest same-phone group, so the number has as many adverts
        // as the world can give.
        val car = world.cars.groupBy { it.phone }.values.maxByOrNull { it.size }!!.first()
        val sameNumber = world.cars.count { it.phone == car.phone }
        val intent = android.content.Intent(app, AdsFromNumberActivity::class.java).putExtra("carId", car.id)
        val screen = Robolectric.buildActivity(AdsFromNumberActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter as SearchAdapter).localData.size == 10 }

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling to the last row loads the next page; the list then holds 20 rows, or fewer if
        // the number has fewer adverts (14 adverts give 14).
        waitFor { (list.adapter as SearchAdapter).localData.size == minOf(20, sameNumber) }
        val pages = requests("mobileApi/PhoneAdverts")
        assertEquals(null, pages.first().q("minId"))
        // The first page is requested with no minId, the second with the id of the tenth row, the
        // last one of the first page.
        assertEquals("${(list.adapter as SearchAdapter).cars()[9].id}", pages[1].q("minId"))
    }

    @Test
    fun priceStatisticsShowTheRussiaTotalAndTheRegionsRating() {
        val car = server.searchWorld().cars.last()
        val intent = android.content.Intent(app, PriceStatisticsActivity::class.java).putExtra("carId", car.id)
        val screen = Robolectric.buildActivity(PriceStatisticsActivity::class.java, intent).setup().get()

        waitFor { screen.findViewById<View>(R.id.layout_all_info).visibility == View.VISIBLE }
        assertTrue(screen.findViewById<TextView>(R.id.tv_title).text.startsWith("${car.name} ${car.year}"))
        assertTrue(screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 1)
    }
}
