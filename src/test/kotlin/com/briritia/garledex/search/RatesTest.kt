/*
 * Robolectric tests of the tariffs screen. One buys a tariff through its card and the confirmation
 * dialog, then checks the server's request and the user's new tariff and balance. The other opens
 * the top-up dialog and checks the payment page that is started.
 */
package com.briritia.garledex.search

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.rates.RateFragment
import com.briritia.garledex.mvp.main.rates.RatesFragmentScreen
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The native tariffs screen: the tariff cards, changing the tariff, the balance top-up. */
class RatesTest : SearchTestBase() {

    @Test
    fun aTariffCardChangesTheTariffAfterConfirmation() {
        user.balance = 20000
        val rates = show(RatesFragmentScreen())
        waitFor { rates.russia.adapter.count == 4 && rates.regions.adapter.count == 4 }

        val monthCard = rates.russia.adapter.fragmentList[2] as RateFragment
        // Moving the pager to the card is what gives the card its view, hence the wait before
        // clicking.
        rates.russia.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        waitFor { monthCard.view != null }
        monthCard.requireView().findViewById<TextView>(R.id.goToTarifBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirmButton).performClick()

        waitFor { requests("Account/SetTarif").isNotEmpty() }
        assertEquals("2", requests("Account/SetTarif").single().q("tarifId"))
        // Tariff 2 must leave 20000 - 9900 = 10100 on the server-side balance.
        waitFor { user.tarifId == 2 && user.balance == 20000 - 9900 }
    }

    @Test
    fun topUpOpensThePaymentPageForTheAmount() {
        val rates = show(RatesFragmentScreen())
        rates.onOptionsItemSelected(RoboMenuItem(0))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextInputEditText>(R.id.paySum).setText("150")
        dialog.findViewById<TextView>(R.id.payBtn).performClick()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // The amount typed into the dialog is passed on as a query parameter of the server's
        // payment address.
        assertEquals("${server.url}Account/Pay?amount=150", started.getStringExtra("url"))
    }
}
