package com.briritia.garledex.evaluation

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.add_car_fragment.AddCarFragment
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.menu.OptionsMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import stubserver.searchWorld

class AddCarTest : AppTestBase() {

    companion object {
        @BeforeClass
        @JvmStatic
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    private lateinit var activity: MainActivity

    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun RecyclerView.clickRow(textId: Int, text: String) {
        fun row() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(textId).text == text }
        waitFor { row() != null }
        row()!!.performClick()
    }

    /** Opens the advert form from the below-market screen's menu and picks Toyota Camry, 2018, Moscow. */
    private fun openForm(): AddCarFragment {
        signInAs(server.addUser("+79990000050", "secret"))
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.FRAGMENT_CODE, ItemMenu.BELOW_MARKET)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        AddCarFragment.REGIONS_ID = 77
        AddCarFragment.REGION_NAME = "Москва"
        current()!!.onOptionsItemSelected(RoboMenuItem(OptionsMenu.ADD_CAR.id))
        waitFor { current() is AddCarFragment }

        activity.findViewById<View>(R.id.layout_mark).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView_mark)?.adapter != null }
        activity.findViewById<RecyclerView>(R.id.recyclerView_mark).clickRow(R.id.tv_mark, "Toyota")
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView_models)?.adapter != null }
        activity.findViewById<RecyclerView>(R.id.recyclerView_models).clickRow(R.id.tv_model, "Camry")
        waitFor { current() is AddCarFragment }
        settle()
        return (current() as AddCarFragment).apply { onYearSelected(2018) }
    }

    /** Fills the form on top: the model picker's pop puts the first form back over the new one. */
    private fun fill(price: String) {
        val form = current()!!.requireView()
        form.findViewById<EditText>(R.id.et_price).setText(price)
        form.findViewById<EditText>(R.id.et_mileage).setText("45000")
        form.findViewById<EditText>(R.id.et_name).setText("Алексей")
        form.findViewById<EditText>(R.id.et_phone).setText("9995554433")
        form.findViewById<View>(R.id.btn_send).performClick()
    }

    @After
    fun forgetTheForm() {
        AddCarFragment.REGIONS_ID = 0
        AddCarFragment.REGION_NAME = ""
    }

    @Test
    fun anAdvertIsSavedAndTheUsersAdvertsAreShown() {
        openForm()
        fill("1950000")

        waitFor { server.searchWorld().cars.any { it.phone == "+79990000050" } }
        val car = server.searchWorld().cars.single { it.phone == "+79990000050" }
        assertEquals("Toyota Camry", car.name)
        assertEquals(1_950_000, car.price)
        assertEquals(2018, car.year)
        assertEquals(77, car.region.id)
        waitFor { current() !is AddCarFragment }
    }

    @Test
    fun aPriceBelowAThousandIsRefused() {
        openForm()
        val sent = server.requests.size
        fill("900")
        settle()
        assertEquals("Проверьте цену", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.drop(sent).none { it.path == "mobileApi/CreateGallery" })
    }
}
