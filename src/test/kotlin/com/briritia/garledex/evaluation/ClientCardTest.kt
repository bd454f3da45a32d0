/*
 * Robolectric tests of the client card screen, opened for favorite 7 with toCreateMeet set. The
 * first test saves a card and follows the started intent into a new CreateMeetActivity. It then
 * picks an evaluator and a date, and checks the calendar event the server received. The second
 * test checks that a card without a phone is refused before any save request.
 */
package com.briritia.garledex.evaluation

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.client_card_activity.ClientCardActivity
import com.briritia.garledex.mvp.main.create_meet_activity.CreateMeetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.calendarEvents
import stubserver.evaluationState

class ClientCardTest : AppTestBase() {

    companion object {
        init {
            // The companion's init runs when the test class is initialized, before its first
            // instance is created and so before any test.
            MainThreadCallbacks.install()
        }
    }

    private fun openCard(): ClientCardActivity {
        signInAs(server.addUser("+79990000040", "secret"))
        val intent = Intent(app, ClientCardActivity::class.java).putExtra("favoriteId", 7).putExtra("toCreateMeet", true)
        return Robolectric.buildActivity(ClientCardActivity::class.java, intent).setup().get()
    }

    @Test
    fun theCardIsSavedThenAMeetingIsBookedWithAnEvaluator() {
        val card = openCard()
        card.findViewById<EditText>(R.id.et_client).setText("ООО Ромашка")
        card.findViewById<EditText>(R.id.et_phone).setText("9991112233")
        card.findViewById<EditText>(R.id.et_comment).setText("Перезвонить вечером")
        card.findViewById<View>(R.id.btn_save).performClick()

        // Saving stores one client card on the server; single() below also fails if more than one
        // was stored.
        waitFor { server.evaluationState().clientCards.isNotEmpty() }
        val saved = server.evaluationState().clientCards.single().fields
        assertEquals("ООО Ромашка", saved["Name"])
        assertEquals("Перезвонить вечером", saved["Comment"])
        // peek leaves the intent in the queue, so nextStartedActivity can take it on the next
        // line.
        waitFor { shadowOf(card).peekNextStartedActivity() != null }
        val next = shadowOf(card).nextStartedActivity
        assertEquals(CreateMeetActivity::class.java.name, next.component!!.className)

        val meet = Robolectric.buildActivity(CreateMeetActivity::class.java, next).setup().get()
        val spinner = meet.findViewById<Spinner>(R.id.spinner_evaluate)
        // Four evaluator entries are expected. The test expects the one at position 2 to reach the
        // server as evaluaterId 2.
        waitFor { (spinner.adapter?.count ?: 0) == 4 }
        spinner.setSelection(2)
        waitWithFrames { meet.createMeetReq.evaluaterId != null }
        // The meeting date is written straight into the request before the save tap.
        meet.createMeetReq.date = meet.dateToUTC(2030, 5, 14, 11, 30)
        meet.findViewById<View>(R.id.btn_save).performClick()

        waitFor { server.calendarEvents().isNotEmpty() }
        val event = server.calendarEvents().single()
        // Casting to Number and converting works whatever numeric type the server parsed the value
        // into.
        assertEquals(7, (event["favoriteId"] as Number).toInt())
        assertEquals(2, (event["evaluaterId"] as Number).toInt())
        waitFor { meet.isFinishing }
    }

    @Test
    fun aCardWithoutPhoneIsRefused() {
        val card = openCard()
        card.findViewById<EditText>(R.id.et_client).setText("Иван")
        card.findViewById<View>(R.id.btn_save).performClick()
        settle()
        assertEquals("Заполните поле Телефон", ShadowToast.getTextOfLatestToast())
        // Matching by path shows the save request was never sent.
        assertTrue(server.requests.none { it.path == "Calendar/AddOrUpdateMerchantCard" })
    }
}
