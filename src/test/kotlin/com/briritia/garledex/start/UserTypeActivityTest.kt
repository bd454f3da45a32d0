/*
 * Robolectric tests of the start screen that asks for the seller type. Without a signed-in user,
 * both tiles show and each starts the sign-in screen with the matching isDealer flag. A signed-in
 * user goes straight to the main screen while this screen finishes. A seasonal background named by
 * the server is stored in the app's shared values and hides the welcome text.
 */
package com.briritia.garledex.start

import android.view.View
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.mvp.auth.signin.SignInActivity
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.user_type_activity.UserTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.Background

class UserTypeActivityTest : AppTestBase() {

    @Test
    fun withoutCookiesBothTilesStartSignInWithTheirSellerType() {
        val activity = Robolectric.buildActivity(UserTypeActivity::class.java).setup().get()
        settle()
        val reseller = activity.findViewById<View>(R.id.vg_reseller_type)
        val dealer = activity.findViewById<View>(R.id.vg_dealer_type)
        assertTrue(reseller.isShown && dealer.isShown)

        reseller.performClick()
        val first = shadowOf(activity).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, first.component!!.className)
        // The default is the opposite of the expected value, so an intent without the extra fails
        // the check.
        assertFalse(first.getBooleanExtra("isDealer", true))

        dealer.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra("isDealer", false))
    }

    @Test
    fun storedCookiesOpenTheMainScreen() {
        // Signing in before the activity is built makes it start the main screen during setup and
        // finish.
        signInAs(server.addUser("+79991234567", "secret"))
        val activity = Robolectric.buildActivity(UserTypeActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theServersSeasonalThemeIsShownAndRemembered() {
        server.bag("background") { Background() }.name = "black-friday"
        val activity = Robolectric.buildActivity(UserTypeActivity::class.java).setup().get()
        waitFor { Shared.getBooleanValue(app, "changeBackground") }
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tv_welcome).visibility)
    }
}
