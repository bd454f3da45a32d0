package com.briritia.garledex.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.common.views.my_context_menu.ContextMenuItem
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.evaluation.MainThreadCallbacks
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.search.adapter.SearchAdapter
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Req
import stubserver.User
import java.time.Duration

/** A signed-in dealer on a paid tariff, and the helpers the car lists' tests share. */
abstract class SearchTestBase : AppTestBase() {
    lateinit var user: User
    lateinit var host: AppCompatActivity
    lateinit var mainController: ActivityController<MainActivity>

    companion object {
        @JvmStatic
        @BeforeClass
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    @Before
    fun signIn() {
        user = server.addUser("+79990001122", "secret").apply { isFreeTarif = false; tarifId = 3 }
        signInAs(user)
    }

    /** Opens the main screen on the menu item and returns the screen's fragment. */
    inline fun <reified F : Fragment> openMain(item: ItemMenu = ItemMenu.SEARCH_AUTO): F {
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.FRAGMENT_CODE, item)
        mainController = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        host = mainController.get()
        return shownFragment()
    }

    inline fun <reified F : Fragment> shownFragment(): F {
        waitFor { host.supportFragmentManager.fragments.any { it is F } }
        return host.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** Shows the fragment in an activity of the app's theme. */
    fun <F : Fragment> show(fragment: F): F {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        host = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    fun requests(path: String): List<Req> = server.requests.filter { it.path.equals(path, true) }

    /** Lets wall-clock and looper time pass, for the app's timers (polling, delayed skeleton hiding). */
    fun passTime(ms: Long) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    fun SearchAdapter.cars(): List<Car> = localData.map { it as Car }

    /** The row of the car, once the list shows it (the loading skeleton gone). */
    fun RecyclerView.row(car: Car): View {
        val end = System.currentTimeMillis() + 5000
        while (adapter !is SearchAdapter && System.currentTimeMillis() < end) passTime(200)
        val position = (adapter as SearchAdapter).getIndex(car)
        scrollToPosition(position)
        waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks the entry of the context menu that is open. */
    fun chooseInMenu(text: String) {
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView)
        val index = (0 until list.adapter.count).first { (list.adapter.getItem(it) as ContextMenuItem).name == text }
        list.adapter.getView(index, null, list).performClick()
    }
}
