/*
 * Tests the main activity's shell: the side menu with its account details and items, closing the
 * menu by a tap, a server-supplied action button, and the forced update dialog. It also covers
 * logout, a lost session, the guided intro and back-press handling. Tests start the activity
 * through startMain, some with a block that adjusts the user or with the intro not yet seen. The
 * stub server's auth state, sessions and requests are used to set up or check each case.
 */
package com.briritia.garledex.menu

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.briritia.garledex.R
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.settings.SettingsFragment
import com.briritia.garledex.mvp.main.user_type_activity.UserTypeActivity
import com.briritia.garledex.mvp.main.verification.VerificationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.authState

class MainShellTest : MenuTestBase() {

    @Test
    fun theDrawerShowsTheAccountAndOpensTheScreensOfItsItems() {
        val activity = startMain()
        val menu = activity.resideMenu
        // The tariff counts are the wait's key, and the other account fields are read only after
        // they show the expected value.
        waitFor { menu.tarifCheckCount.text.toString() == "7" }
        assertEquals("12", menu.tarifDaysTv.text.toString())
        assertEquals("+7 (999) 123 45 67", menu.phoneEtx.text.toString())
        assertTrue(server.requests.any { it.path == "Account/CheckAuth" })

        // The home button opens the side menu. Picking an item closes it and shows that item's
        // fragment under its title.
        activity.onHomePressed()
        assertTrue(menu.isOpened)
        menu.getSettingsItem().performClick()
        settle()
        assertTrue(activity.shownFragment() is SettingsFragment)
        assertFalse(menu.isOpened)
        assertEquals(activity.getString(R.string.settings), activity.title)

        menu.getCheckAutoItem().performClick()
        settle()
        val check = activity.shownFragment() as VerificationFragment
        assertEquals(2, check.requireView().findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test
    fun aShopAccountWithoutCreditHasNeitherTariffsNorCreditInTheDrawer() {
        val activity = startMain { hasShop = true; showCredit = false }
        val menu = activity.resideMenu
        // A disabled tariff info block is what the wait keys on; once it appears, the tariff and
        // credit items are checked as gone.
        waitFor { !menu.getLayoutTariffInfo().isEnabled }
        assertEquals(View.GONE, menu.getTariffsItem().visibility)
        assertEquals(View.GONE, menu.getCredit().visibility)
    }

    @Test
    fun aTapOnTheShrunkContentClosesTheDrawer() {
        val activity = startMain()
        activity.resideMenu.openMenu(0)
        // A second of looper time lets the menu finish opening before the tap is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val root = activity.window.decorView
        // The point at 90% of the width and half the height lies on the content pushed aside by
        // the open menu, not on a menu item.
        val x = root.width * 0.9f
        val y = root.height * 0.5f
        // A down and an up at the same point, 10 ms apart, make up the tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        assertFalse(activity.resideMenu.isOpened)
    }

    @Test
    fun theActionButtonOfTheServerIsShownInTheDrawer() {
        // The four keys give the button's target, caption and colors, and the caption and target
        // are checked below.
        server.authState().actionButton = mapOf(
            "ButtonUrl" to "https://t.me/example", "ButtonCaption" to "Наш канал",
            "ButtonColor" to "#2196F3", "ButtonTextColor" to "#FFFFFF"
        )
        val activity = startMain()
        waitFor { activity.resideMenu.getLayoutGiveaway().visibility == View.VISIBLE }
        assertEquals("Наш канал", activity.resideMenu.getGiveaway().text.toString())

        activity.resideMenu.getLayoutGiveaway().performClick()
        assertEquals("https://t.me/example", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun anOutdatedVersionAsksForTheUpdateAndClosesTheApp() {
        // A minimum version of 1.5 marks the app as outdated. The update dialog's positive button
        // must open the store page and finish the activity.
        server.authState().minVersionForAndroid = 1.5
        val activity = startMain { isFreeTarif = false }
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoutForgetsTheDeviceTokenAndTheCookies() {
        val activity = startMain()
        // The token is set only after start, so its removal can only come from the logout steps.
        user.deviceToken = "token"
        activity.resideMenu.getExitItem().performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton).performClick()

        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == UserTypeActivity::class.java.name }
        assertNull(user.deviceToken)
        assertTrue(PreferencesRepository(app).getCookies().isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEndedSessionLeadsBackToTheLauncher() {
        val activity = startMain()
        // Clearing the server's sessions ends the session, and checkAuth is called directly
        // instead of waiting for the app to ask.
        server.sessions.clear()
        activity.presenter.checkAuth()

        // The launcher is started from the application rather than the activity, so the
        // application's shadow is checked.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == UserTypeActivity::class.java.name }
        assertTrue(PreferencesRepository(app).getCookies().isEmpty())
    }

    @Test
    fun theGuidedIntroWalksThroughTheDrawerItemsAndRestartsFromTheQuestionMark() {
        val activity = startMain(seenIntro = false)
        waitFor { activity.materialIntroView.isShown }
        assertTrue(activity.resideMenu.isOpened)
        // navigation waits while a hint is on screen
        activity.resideMenu.getSettingsItem().performClick()
        settle()
        assertFalse(activity.shownFragment() is SettingsFragment)

        // the hint takes a tap a second after the last one
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val first = activity.materialIntroView
        // The tap goes straight to the hint's onTouchEvent. The wait below then expects a
        // different intro view to replace the first one.
        first.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor { activity.materialIntroView !== first && activity.materialIntroView.isShown }
        assertTrue(first.isDisplayed("layout_tariff_info"))
        assertFalse(first.isDisplayed("market_item"))

        activity.onSkipClick()
        assertFalse(activity.materialIntroView.isShown)
        // With the intro marked seen, the question mark starts it again. The button is disabled
        // while it runs, and this run has no tariff info hint.
        markIntroSeen()
        activity.resideMenu.getShowIntroImage().performClick()
        waitFor { activity.materialIntroView.isShown }
        assertFalse(activity.resideMenu.getShowIntroImage().isEnabled)
        assertFalse(activity.materialIntroView.isDisplayed("layout_tariff_info"))
    }

    @Test
    fun aBackPressWithoutScreensOpensTheDrawerFirst() {
        val activity: MainActivity = startMain()
        // With no screen shown, the first back press opens the menu instead of leaving, and the
        // second one finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.resideMenu.isOpened)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
