/*
 * Tests the car advert form opened from the below-market screen: saving an advert with photos,
 * editing it, refusing a low price, and the way its pickers handle server failures. `openForm`
 * signs in, sets the form's static region, walks the mark and model pickers and sets the year.
 * `fill` then types the remaining fields and sends. After sending, the screen returns to the list
 * of own adverts, where `ownAdvertRow` finds the user's row. The `activity` field is shared by the
 * helpers and is only set by the two opening helpers, so every test has to call one of them first.
 * The static region fields are set during a test and reset after it.
 */
package com.briritia.garledex.evaluation

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.common.views.my_context_menu.ContextMenuItem
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketFragment
import com.briritia.garledex.mvp.main.add_car_fragment.AddCarFragment
import com.briritia.garledex.mvp.main.car_model_fragment.CarModelFragment
import com.briritia.garledex.mvp.main.cities_fragment.CitiesFragment
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.menu.OptionsMenu
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Resp
import stubserver.colourPng
import stubserver.evaluationState
import stubserver.searchWorld
import java.io.File

class AddCarTest : AppTestBase() {

    /**
     * Installs `MainThreadCallbacks` once, before any test of this class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    /**
     * Set by `openForm` or `openFormInTheAccountsRegion`; `current()` and the picker helpers fail
     * if neither has run.
     */
    private lateinit var activity: MainActivity

    /**
     * The fragment currently shown in the main container, or null while none is attached.
     */
    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Only looks through rows that are laid out as children, so a row scrolled out of view is
     * never found. The helper waits until the row with that text appears and then clicks it.
     */
    private fun RecyclerView.clickRow(textId: Int, text: String) {
        fun row() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(textId).text == text }
        waitFor { row() != null }
        row()!!.performClick()
    }

    /** Opens the advert form from the below-market screen's menu and picks Toyota Camry, 2018, Moscow. */
    private fun openForm(): AddCarFragment {
        signInAs(server.addUser("+79990000050", "secret"))
        // Opens the main screen directly on the below-market section so that its options menu
        // offers the add-car item.
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.FRAGMENT_CODE, ItemMenu.BELOW_MARKET)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        // The form reads its region from these static fields; `forgetTheForm` resets them after
        // every test.
        AddCarFragment.REGIONS_ID = 79
        AddCarFragment.REGION_NAME = "Москва"
        // Selects the menu item in code through a fake menu item instead of opening the toolbar
        // menu.
        current()!!.onOptionsItemSelected(RoboMenuItem(OptionsMenu.ADD_CAR.id))
        waitFor { current() is AddCarFragment }
        // the form's own lists load before the user turns to the mark
        settle()

        // Opens the mark list, waits until its adapter is set, then picks Toyota and afterwards
        // Camry in the models list that follows.
        activity.findViewById<View>(R.id.layout_mark).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView_mark)?.adapter != null }
        activity.findViewById<RecyclerView>(R.id.recyclerView_mark).clickRow(R.id.tv_mark, "Toyota")
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView_models)?.adapter != null }
        activity.findViewById<RecyclerView>(R.id.recyclerView_models).clickRow(R.id.tv_model, "Camry")
        waitFor { current() is AddCarFragment }
        settle()
        // Sets the year by calling the form's own callback, bypassing the year picker.
        return (current() as AddCarFragment).apply { onYearSelected(2018) }
    }

    /** Fills the form on top: the model picker's pop puts the first form back over the new one. */
    private fun fill(price: String) {
        // Reads the fragment on top anew each time, because the form shown after the pickers may
        // not be the object `openForm` returned.
        val form = current()!!.requireView()
        form.findViewById<EditText>(R.id.et_price).setText(price)
        form.findViewById<EditText>(R.id.et_mileage).setText("45000")
        form.findViewById<EditText>(R.id.et_name).setText("Алексей")
        form.findViewById<EditText>(R.id.et_phone).setText("9995554433")
        form.findViewById<View>(R.id.btn_send).performClick()
    }

    /** The row of the user's advert in the list of own adverts the form goes back to once it is sent. */
    private fun ownAdvertRow(): View {
        // Returns null when the current screen is not the below-market list, in which case
        // `position()` falls back to -1.
        fun list() = (current() as? BelowMarketFragment)?.view?.findViewById<RecyclerView>(R.id.carsList)
        // Index of the first item in the adapter's data that is a Car marked as the user's own, or
        // -1 if there is none.
        fun position() = (list()?.adapter as? SearchAdapter)?.localData?.indexOfFirst { (it as? Car)?.isMyAdvert == true } ?: -1
        // Waits both for the advert to be in the data and for its row to be bound, because a row
        // that is not bound has no view holder.
        waitFor { position() >= 0 && list()!!.findViewHolderForAdapterPosition(position()) != null }
        return list()!!.findViewHolderForAdapterPosition(position())!!.itemView
    }

    /** Picks two pictures in the form's photo picker, as the system's picker hands them back. */
    private fun pickTwoPhotos() {
        // Grants the storage permission first so that the tap opens the picker instead of a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        current()!!.requireView().findViewById<View>(R.id.iv_add_photo).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Writes two small PNG files into the cache, car1.png and car2.png, each made with its own
        // `colourPng` index.
        val photos = (1..2).map { Uri.fromFile(File(app.cacheDir, "car$it.png").apply { writeBytes(colourPng(it)) }) }
        // A multi-select result delivers its pictures in ClipData; here the first URI starts the
        // clip and the second is added as an item.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", photos[0]).apply { addItem(ClipData.Item(photos[1])) } }
        // Delivers the result to the request the picker started, just as the system picker would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked)
    }

    /**
     * Resets the static region so that a later test does not inherit Moscow.
     */
    @After
    fun forgetTheForm() {
        AddCarFragment.REGIONS_ID = 0
        AddCarFragment.REGION_NAME = ""
    }

    @Test
    fun anAdvertIsSavedAndTheUsersAdvertsAreShown() {
        openForm()
        pickTwoPhotos()
        fill("1950000")

        waitFor { server.searchWorld().cars.any { it.phone == "+79990000050" } }
        // `single` also asserts that exactly one car was saved with that phone.
        val car = server.searchWorld().cars.single { it.phone == "+79990000050" }
        assertEquals("Toyota Camry", car.name)
        // The typed "1950000" is stored as the number 1 950 000, and region 79 is the one set in
        // `openForm`.
        assertEquals(1_950_000, car.price)
        assertEquals(2018, car.year)
        assertEquals(79, car.region.id)
        waitFor { current() !is AddCarFragment }
        // both photos are stored in the advert's gallery
        val gallery = server.evaluationState().galleries[server.evaluationState().adverts.single().galleryId]!!
        assertEquals(2, gallery.size)
        assertTrue(gallery.all { it.content.isNotEmpty() })
    }

    @Test
    fun aSavedAdvertOpensForEditAsSavedAndANewPriceIsStored() {
        // The rule spinner is set to its second entry, which the edit screen later shows as
        // "Правый".
        openForm().requireView().findViewById<Spinner>(R.id.spinner_rule).setSelection(1)
        fill("1200000")

        // Tapping the row opens a dialog menu; the edit entry is found by its text and clicked
        // through a view that the adapter builds for it.
        ownAdvertRow().findViewById<View>(R.id.container).performClick()
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView)
        val edit = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as ContextMenuItem).name == app.getString(R.string.edit_text) }
        menu.adapter.getView(edit, null, menu).performClick()
        // A filled price field shows that the form has loaded the saved advert for editing.
        waitFor { (current() as? AddCarFragment)?.view?.findViewById<EditText>(R.id.et_price)?.text?.isNotEmpty() == true }
        assertEquals("Правый", current()!!.requireView().findViewById<Spinner>(R.id.spinner_rule).selectedItem)

        fill("1150000")
        // The price is checked on the same single car, so the edit must change the existing advert
        // and not add a second one.
        waitFor { server.searchWorld().cars.single { it.phone == "+79990000050" }.price == 1_150_000 }
    }

    @Test
    fun photosSentAfterTheAdvertAreCountedInItsRow() {
        openForm()
        pickTwoPhotos()
        fill("1200000")
        // The counter only reaches "2" once both photos sent after the advert have been counted in
        // its row.
        waitFor { ownAdvertRow().findViewById<TextView>(R.id.photosCounterTextView).text == "2" }
    }

    /** Opens the advert form from the below-market screen's menu, once it shows the account's region. */
    private fun openFormInTheAccountsRegion(): View {
        signInAs(server.addUser("+79990000050", "secret"))
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.FRAGMENT_CODE, ItemMenu.BELOW_MARKET)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        current()!!.onOptionsItemSelected(RoboMenuItem(OptionsMenu.ADD_CAR.id))
        waitFor { current() is AddCarFragment }
        val form = current()!!.requireView()
        waitFor { form.findViewById<TextView>(R.id.tv_regions).text == "Москва" }
        settle()
        return form
    }

    @Test
    fun theCitiesOfTheAccountsRegionOpenFromTheForm() {
        // the form shows the account's region, and the user taps City
        openFormInTheAccountsRegion().findViewById<View>(R.id.layout_cities).performClick()
        waitFor { current() is CitiesFragment }
    }

    @Test
    fun aPickerWhoseListFailsHidesItsProgressAndSaysWhy() {
        val form = openFormInTheAccountsRegion()
        // A failed list must hide the progress bar of the screen in front, and its toast must
        // begin with the server's message.
        fun failedWith(message: String) {
            waitFor { current()!!.view?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(message))
        }

        // the cities of the account's region: the server refuses them
        server.route("POST", "Main/GetRegionCities") { Resp(500, """{"Message":"Города недоступны"}""") }
        form.findViewById<View>(R.id.layout_cities).performClick()
        waitFor { current() is CitiesFragment }
        failedWith("Города недоступны")

        // the models of a mark: the server refuses them
        activity.supportFragmentManager.popBackStackImmediate()
        settle()
        current()!!.requireView().findViewById<View>(R.id.layout_mark).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView_mark)?.adapter != null }
        // The route is swapped after the mark list has loaded and before Toyota is picked, so only
        // the models request fails.
        server.route("POST", "Main/GetModels") { Resp(500, """{"Message":"Модели недоступны"}""") }
        activity.findViewById<RecyclerView>(R.id.recyclerView_mark).clickRow(R.id.tv_mark, "Toyota")
        waitFor { current() is CarModelFragment }
        failedWith("Модели недоступны")

        // the marks: the answer can't be read
        server.route("GET", "mobileApi/GetMarks") { Resp(200, "<html>") }
        activity.supportFragmentManager.popBackStackImmediate()
        failedWith("Ошибка выполнения запроса.")
    }

    @Test
    fun aPriceBelowAThousandIsRefused() {
        openForm()
        // Counts the earlier requests so that only those made after the form is sent are checked.
        val sent = server.requests.size
        // "900" is below 1000, so the form refuses it with a toast and never creates a gallery on
        // the server.
        fill("900")
        settle()
        assertEquals("Проверьте цену", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.drop(sent).none { it.path == "mobileApi/CreateGallery" })
    }
}
