/*
 * Exercises the main screen's search feed against the stub server's search world. It covers the
 * online feed and its polling, paging and photos, the offline table, the saved-filters dialog, the
 * relevance toggle, the free-tariff teaser, and filters applied through FiltersPresenter. Most
 * tests open MainActivity on the search item through SearchTestBase and wait for the first page of
 * 30 cars. They then act on views and assert on the adapter's cars and on the query parameters of
 * the recorded requests.
 */
package com.briritia.garledex.search

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.filters.FiltersPresenter
import com.briritia.garledex.mvp.main.filters.dialog.FiltersListDialog
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import stubserver.carCatalogue
import stubserver.savedFilters
import stubserver.searchWorld
import java.net.URL

class SearchFeedTest : SearchTestBase() {

    @Test
    fun onlineFeedShowsTheNewestCarsAndPutsFreshOnesOnTop() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        val newest = feed.adapter.cars().first()
        // The feed is newest first, so its first car has the largest id in the world.
        assertEquals(server.searchWorld().cars.maxOf { it.id }, newest.id)

        val fresh = server.searchWorld().addCar()
        // Lets 4.5 s of real and looper time pass so the feed's timer can poll for cars newer than
        // those held.
        passTime(4500)
        waitFor { feed.adapter.cars().any { it.id == fresh.id } }
        assertTrue(feed.adapter.cars().indexOfFirst { it.id == fresh.id } < feed.adapter.cars().indexOf(newest))
        // The poll sends minId equal to the newest id held before it; for example, a newest car of
        // 120 gives minId=120.
        assertEquals("${newest.id}", requests("mobileApi/GetCars").last { it.q("minId") != null }.q("minId"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRowDrawsThePhotoOfItsCarFromTheServer() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        val car = feed.adapter.cars().first { it.imageUrl != null }
        val photo = feed.getRecyclerView().row(car).findViewById<ImageView>(R.id.imageImg)
        // The served image's top-left pixel is compared with the centre of the drawn photo, so the
        // check relies on the image having the same colour at both places.
        val served = BitmapFactory.decodeStream(URL(car.imageUrl).openStream()).getPixel(0, 0)
        waitFor { (photo.drawable as? BitmapDrawable)?.bitmap?.getPixel(photo.width / 2, photo.height / 2) == served }
    }

    @Test
    fun scrollingToTheEndAsksForTheCarsOlderThanTheOldestHeld() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        val oldest = feed.adapter.cars().last()

        // Scrolling the oldest car into view reaches the list's end, which should load the next
        // page of 30.
        feed.getRecyclerView().row(oldest)
        waitFor { feed.adapter.localData.size == 60 }
        // skip carries the oldest id held, not a count; for example, an oldest car of 91 gives
        // skip=91, and every car after the first 30 has a smaller id.
        assertEquals("${oldest.id}", requests("mobileApi/NextPageApi").single().q("skip"))
        assertTrue(feed.adapter.cars().drop(30).all { it.id < oldest.id })
    }

    @Test
    fun offlineModePagesTheTableOfThePeriodInTheChosenOrder() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }

        // Tapping the mode label switches to the offline table, which shows the filters wrapper
        // and requests CarsTable.
        feed.requireView().findViewById<TextView>(R.id.onlineModeSwitchLabel).performClick()
        waitFor { requests("mobileApi/CarsTable").isNotEmpty() }
        assertEquals(View.VISIBLE, feed.requireView().findViewById<View>(R.id.filtersWrapper).visibility)
        // Choosing position 1 must send sort=1, and the page that comes back must be in ascending
        // price order.
        feed.requireView().findViewById<AppCompatSpinner>(R.id.sortSpinner).setSelection(1)
        waitFor { requests("mobileApi/CarsTable").any { it.q("sort") == "1" } && feed.adapter.localData.isNotEmpty() }

        val prices = feed.adapter.cars().map { it.price }
        assertEquals(prices.sorted(), prices)
        // The table request carries period=1 although the test never picks a period.
        assertEquals("1", requests("mobileApi/CarsTable").last().q("period"))
    }

    @Test
    fun myFiltersDialogEnablesOnlyTheCheckedFilters() {
        // The map has the shape of a saved filter as the server stores it. MarkId 1 limits the
        // feed to carCatalogue[0], whose mark every car's name must then start with.
        server.savedFilters(user).add(mutableMapOf("Id" to 500, "FilterName" to "Тойоты", "IsEnabled" to false, "MarkId" to 1))
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }

        val dialog = openFiltersDialog(feed)
        // The account's saved filters show as two rows, and row 1 is the filter added above. After
        // both taps, only 500 is sent as enabled.
        dialog.rows().getChildAt(0).performClick()
        dialog.rows().getChildAt(1).performClick()
        dialog.dialog!!.findViewById<Button>(R.id.applyBtn).performClick()

        waitFor { requests("Main/SetEnabledFilters").isNotEmpty() }
        assertEquals(listOf("500"), requests("Main/SetEnabledFilters").single().all("filterIds"))
        // The label then shows the name of the one enabled filter.
        waitFor { feed.requireView().findViewById<TextView>(R.id.myFiltersEtx).text.toString() == "Тойоты" }
        waitFor { feed.adapter.localData.isNotEmpty() && feed.adapter.cars().all { it.name.startsWith(carCatalogue[0].mark) } }
    }

    @Test
    fun deletingAFilterRemovesItFromTheServerAndTheDialog() {
        server.savedFilters(user).add(mutableMapOf("Id" to 501, "FilterName" to "Старые", "IsEnabled" to false, "Year_max" to 2012))
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }

        val dialog = openFiltersDialog(feed)
        // Row 1 is the filter added above, so its delete icon must send filterId=501.
        dialog.rows().getChildAt(1).findViewById<View>(R.id.deleteImg).performClick()

        waitFor { dialog.rows().adapter!!.itemCount == 1 }
        assertEquals("501", requests("Main/DeleteFilter").single().q("filterId"))
        // Only the account's other filter, named "current", remains on the server.
        assertEquals(listOf("current"), server.savedFilters(user).map { it["FilterName"] })
    }

    @Test
    fun theOnlyRelevantToggleIsSentAndTheFeedReloaded() {
        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }
        // The count taken before the toggle tells the reload apart from earlier polls.
        val feedRequests = requests("mobileApi/GetCars").size

        feed.requireView().findViewById<CheckBox>(R.id.onlyRelevantCheckBox).performClick()

        // The toggle must set onlyActual on the server account and trigger a fresh GetCars.
        waitFor { user.onlyActual && requests("mobileApi/GetCars").size > feedRequests }
        waitFor { feed.adapter.localData.isNotEmpty() }
        assertTrue(feed.adapter.cars().none { it.isNotRelevant })
    }

    @Test
    fun aFreeTariffSeesTheHotAdvertsTeaserThatOffersTheTariffs() {
        // Both the server account and the local Shared flag are set before the screen opens, so
        // the feed starts in free-tariff mode.
        user.isFreeTarif = true
        Shared.setBooleanValue(app, "isFreeTariff", true)
        val feed = openMain<SearchFragment>()
        val teaser = feed.requireView().findViewById<RecyclerView>(R.id.blockedCarsList)
        // Waits for three teaser rows and a bound first holder, because the click needs its item
        // view.
        waitFor { teaser.adapter?.itemCount == 3 && teaser.findViewHolderForAdapterPosition(0) != null }

        assertEquals(View.VISIBLE, teaser.visibility)
        teaser.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).performClick()
        waitFor { feed.parentFragmentManager.findFragmentByTag("FreeAdvertBottomSheetDialog") != null }

        // rebuilt after a turn of the device, the sheet is still there and its tariffs button works
        mainController.recreate()
        // host is re-read because recreate() gives the controller a new activity, and the sheet is
        // looked up in its fragment manager.
        host = mainController.get()
        fun sheet() = host.supportFragmentManager.findFragmentByTag("FreeAdvertBottomSheetDialog")?.view
        waitFor { sheet() != null }
        sheet()!!.findViewById<View>(R.id.btn_tariffs).performClick()
        // The tariffs button dismisses the sheet: its view is gone once the fragment is removed.
        waitFor { sheet() == null }
    }

    @Test
    fun backFromTheFiltersScreenTheFeedReloadsWithTheFiltersAppliedThere() {
        server.savedFilters(user).add(mutableMapOf("Id" to 500, "FilterName" to "Тойоты", "IsEnabled" to false, "MarkId" to 1))
        // Built here rather than through openMain, so the test keeps its own controller to pause
        // and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra(MainActivity.FRAGMENT_CODE, ItemMenu.SEARCH_AUTO)).setup()
        host = controller.get()
        val feed = shownFragment<SearchFragment>()
        waitFor { feed.adapter.localData.size == 30 }

        // The screen is paused and stopped while the filters are applied elsewhere, as when the
        // user is on the filters screen.
        controller.pause().stop()
        // FiltersPresenter is created directly, with no view, and enables filter 500 on the
        // server.
        FiltersPresenter().applyFilters(listOf(Data().apply { id = 500; isChecked = true }))
        waitFor { server.savedFilters(user).single { it["Id"] == 500 }["IsEnabled"] == true }
        // the server's answer reaches the filters screen, which flags the feed
        waitFor { DaggerUtils.appComponent.provideSearchFilterBride().filterUpdated }
        // On resuming, the feed sees the flag and reloads with the filter's mark applied.
        controller.restart().start().resume()

        waitFor { feed.adapter.localData.isNotEmpty() && feed.adapter.cars().all { it.name.startsWith(carCatalogue[0].mark) } }
    }

    @Test
    fun afterApplyingYearsAndAPriceTheFeedShowsOnlySuchCars() {
        // The filter is saved as current before the screen opens, so the first page must already
        // respect it. For example, neither a 2016 car nor one priced at 999 999 may appear.
        FiltersPresenter().saveFilterAsCurrent(Data().apply { yearMin = 2017; yearMax = 2022; priceMin = 1_000_000 })
        waitFor { requests("Main/SetEnabledFilters").isNotEmpty() }

        val feed = openMain<SearchFragment>()
        waitFor { feed.adapter.localData.isNotEmpty() }
        assertTrue(feed.adapter.cars().all { it.year in 2017..2022 && it.price >= 1_000_000 })
    }

    /**
     * Opens the dialog through the filters label. It returns only once the dialog shows one row
     * per saved filter on the server, so row indices are stable for the caller.
     */
    private fun openFiltersDialog(feed: SearchFragment): FiltersListDialog {
        feed.requireView().findViewById<TextView>(R.id.myFiltersEtx).performClick()
        waitFor { feed.childFragmentManager.fragments.any { it is FiltersListDialog } }
        val dialog = feed.childFragmentManager.fragments.filterIsInstance<FiltersListDialog>().single()
        waitFor { dialog.rows().childCount == server.savedFilters(user).size }
        return dialog
    }

    /**
     * The rows live in the dialog's own window, so they are looked up through dialog!! rather than
     * the fragment's view.
     */
    private fun FiltersListDialog.rows() = dialog!!.findViewById<RecyclerView>(R.id.filtersList)
}
