/*
 * Exercises the settings screen, opened from the side menu, against the test server's account.
 * Each test opens the screen and waits until the account has loaded, then either edits fields or
 * answers one of the screen's input dialogs. It then checks both the views and the server-side
 * user record. Saving goes through the activity's first options-menu item, while buying and
 * topping up go through a dialog with one input and a positive button. The user, server and
 * startMain come from MenuTestBase, and startMain takes a block that adjusts the account before
 * start.
 */
package com.briritia.garledex.menu

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.settings.SettingsFragment
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.User

class SettingsTest : MenuTestBase() {

    /**
     * The block tweaks the server's User before the app starts, e.g. a time-zone offset that a
     * save must keep.
     */
    private fun openSettings(account: User.() -> Unit = {}): Pair<MainActivity, View> {
        val activity = startMain(account = account)
        // The click switches screens asynchronously, so waitFor polls until the settings fragment
        // is shown.
        activity.resideMenu.getSettingsItem().performClick()
        waitFor { activity.shownFragment() is SettingsFragment }
        val view = activity.shownFragment()!!.requireView()
        // The name field being filled marks the account as loaded. Without this wait, the checks
        // below could read empty fields.
        waitFor { view.findViewById<EditText>(R.id.nameEtx).text.toString() == "Иван" }
        return activity to view
    }

    private fun View.text(id: Int) = findViewById<EditText>(id).text.toString()

    /** Types into the input of the dialog on screen and presses its positive button. */
    private fun answerDialog(text: String) {
        // The newest dialog is the one the button just opened, and its layout must have the input
        // and positiveButton ids.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.input).setText(text)
        dialog.findViewById<View>(R.id.positiveButton).performClick()
    }

    @Test
    fun theAccountIsShownAndSaveSendsTheChanges() {
        // The offset is neither shown nor edited here, so the last assertion checks that a save
        // leaves it at 2.
        val (activity, view) = openSettings { timeZoneDiff = 2 }
        assertEquals("+79991234567", view.text(R.id.phoneEtx))
        assertEquals("ivan@example.com", view.text(R.id.emailEtx))
        assertEquals("1000", view.text(R.id.balanceEtx))
        assertEquals("2", view.text(R.id.premodNumEtx))

        view.findViewById<EditText>(R.id.nameEtx).setText("Пётр")
        view.findViewById<EditText>(R.id.emailEtx).setText("petr@example.com")
        view.findViewById<SwitchCompat>(R.id.onlyActualSwitch).isChecked = true
        // Menu item 0 is the save action, which sends the edited name, email and switch.
        shadowOf(activity).clickMenuItem(0)

        // The toast follows the server's reply, so the user record is read only after it appears.
        waitFor { ShadowToast.getTextOfLatestToast() == "Изменения сохранены" }
        assertEquals("Пётр", user.name)
        assertEquals("petr@example.com", user.email)
        assertTrue(user.onlyActual)
        assertEquals(2, user.timeZoneDiff)
    }

    @Test
    fun aRefusedEmailShowsTheServersMessage() {
        val (activity, view) = openSettings()
        // The server refuses this address: the toast shows its message and the stored email stays
        // as it was.
        view.findViewById<EditText>(R.id.emailEtx).setText("petr@")
        shadowOf(activity).clickMenuItem(0)

        waitFor { ShadowToast.getTextOfLatestToast() == "Неверный email" }
        assertEquals("ivan@example.com", user.email)
    }

    @Test
    fun premoderationsAreBoughtFromTheBalance() {
        val (_, view) = openSettings()
        view.findViewById<View>(R.id.buyPremodBtn).performClick()
        // Buying 3 takes the balance from 1000 to 700 and the count from 2 to 5, so each
        // premoderation costs 100.
        answerDialog("3")

        waitFor { view.text(R.id.premodNumEtx) == "5" }
        assertEquals(700, user.balance)
        assertEquals("700", view.text(R.id.balanceEtx))
    }

    @Test
    fun premoderationsBeyondTheBalanceAreRefused() {
        val (_, view) = openSettings()
        view.findViewById<View>(R.id.buyPremodBtn).performClick()
        // 50 at 100 each would cost 5000, more than the balance of 1000, so neither the balance
        // nor the count changes on the server.
        answerDialog("50")

        waitFor { ShadowToast.getTextOfLatestToast() == "Недостаточно средств на балансе" }
        assertEquals(1000, user.balance)
        assertEquals(2, user.premodCount)
    }

    @Test
    fun topUpOpensThePaymentPageOfTheAmount() {
        val (activity, view) = openSettings()
        view.findViewById<View>(R.id.payBtn).performClick()
        // No wait follows, because the payment screen is started as soon as the dialog is
        // answered.
        answerDialog("500")

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // The URL is the server base plus Account/Pay, with the entered amount as the query.
        assertEquals(server.url + "Account/Pay?amount=500", intent.getStringExtra("url"))
    }
}
