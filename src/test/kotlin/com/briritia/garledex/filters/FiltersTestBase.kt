package com.briritia.garledex.filters

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.MarketFilterModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.evaluation.MainThreadCallbacks
import com.briritia.garledex.mvp.main.filterMarket.FilterMarketActivity
import com.briritia.garledex.mvp.main.filters.FiltersActivity
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.Req
import stubserver.User
import stubserver.savedFilters
import java.time.Duration

/**
 * A signed-in dealer on a paid tariff whose filter walkthrough is already seen, and the filter
 * screens' shared state (kept in their companions) back at its start.
 */
abstract class FiltersTestBase : AppTestBase() {
    lateinit var user: User

    @Before
    fun signInDealer() {
        // A paid tariff, so the screens are not in their free-tariff mode.
        user = server.addUser("+79995550011", "secret").apply { isFreeTarif = false; tarifId = 3 }
        signInAs(user)
        // Each hint key and the set stored under the activity's name are marked seen, so no
        // walkthrough covers the screens under test.
        val seen = app.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE).edit()
        val hints = listOf("deviationCardView", "layout_regions", "radiusWrapper", "layout_types", "etTags", "classified", "chbTelegram", "emailChb")
        hints.forEach { seen.putBoolean(it, true) }
        seen.putStringSet(FiltersActivity::class.java.name, hints.toSet()).apply()
        // These companions outlive a test in the same JVM, so each test starts them from scratch.
        FiltersActivity.saveFilterModel = Data()
        FiltersActivity.isNeedLoadFilter = true
        FiltersActivity.flagFromBelowMarket = "current"
        FilterMarketActivity.saveFilterModel = MarketFilterModel()
        FilterMarketActivity.isNeedLoad = true
    }

    companion object {
        /**
         * This runs before any activity starts, so the spinner property is in place when the app
         * reads it.
         */
        @JvmStatic
        @BeforeClass
        fun mainThreadCallbacks() = MainThreadCallbacks.install()
    }

    /**
     * If several filters are named "current", the latest one counts.
     */
    fun currentFilter(): MutableMap<String, Any?> = server.savedFilters(user).last { it["FilterName"] == "current" }

    /**
     * Paths match without regard to case.
     */
    fun requests(path: String): List<Req> = server.requests.filter { it.path.equals(path, true) }

    /** Lets looper time pass (the screens' delayed steps and click guards). */
    fun passTime(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Shows the fragment in an activity with an action bar, as the main screen has. */
    fun <F : Fragment> show(fragment: F): F {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the window is built with an action bar.
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar)
        controller.setup()
        // commitNow makes the fragment's view exist when this returns.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The row at the position once the list has laid it out. */
    fun RecyclerView.rowAt(position: Int): View {
        scrollToPosition(position)
        // The list is measured and laid out by hand on every check in a 1080×4000 frame, so the
        // scrolled-to row gets bound.
        waitFor { measure(0, 0); layout(0, 0, 1080, 4000); findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
