/*
 * Sets up the app's main screen for menu tests. startMain registers an account on the stub server
 * with fixed profile figures and signs it in. It can mark the drawer's intro steps as seen, then
 * builds MainActivity through Robolectric and settles before returning it. The user and the
 * activity controller are lateinit fields, so tests may read them only after startMain has run.
 */
package com.briritia.garledex.menu

import android.content.Context
import androidx.fragment.app.Fragment
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.menu.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubserver.User

/** The main screen of a signed-in user, its guided intro already seen. */
abstract class MenuTestBase : AppTestBase() {

    lateinit var user: User
    /**
     * Kept so tests can recreate the activity, as a device turn does; controller.get() then
     * returns the new instance.
     */
    lateinit var controller: ActivityController<MainActivity>

    /** The usage ids of the drawer's intro steps (MainActivity.showDemoInstruction). */
    val introIds = listOf(
        "layout_tariff_info", "market_item", "tariffs_item", "favorites_item", "check_auto_item",
        "below_market_item", "evaluation_item", "hidden_advert_item", "chat_item"
    )

    /**
     * Writes true under every intro id in the "material_intro_preferences" file, so the screen
     * built afterwards treats each intro step as already seen.
     */
    fun markIntroSeen() {
        val prefs = app.getSharedPreferences("material_intro_preferences", Context.MODE_PRIVATE).edit()
        introIds.forEach { prefs.putBoolean(it, true) }
        prefs.apply()
    }

    /**
     * The account lambda runs last inside apply, so it overrides any default set above; for
     * example, { balance = 0 } leaves the balance at 0 rather than 1000.
     */
    fun startMain(seenIntro: Boolean = true, account: User.() -> Unit = {}): MainActivity {
        user = server.addUser("+79991234567", "123456").apply {
            name = "Иван"
            email = "ivan@example.com"
            balance = 1000
            tarifEndDays = 12
            checkCount = 7
            premodCount = 2
            account()
        }
        signInAs(user)
        // Both sign-in and marking happen before setup(), so the activity is created already
        // signed in and, with seenIntro = false, without the intro flags.
        if (seenIntro) markIntroSeen()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        settle()
        return activity
    }

    /**
     * Null while R.id.container holds no fragment.
     */
    fun MainActivity.shownFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)
}
