/*
 * Checks the form rules the SDK applies, using the test server's campaigns. The rules are required
 * fields and consent, conditional fields, an exclusive option with a page skip, a delayed trigger
 * whose link is filled from properties, a global delay between campaigns, and a queue that resends
 * failed requests. Most tests reach the second page of the deal campaign through openDetails, then
 * read the counter through page() to see where the form moved.
 */
package com.briritia.garledex.sdk

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.briritia.garledex.AppTestBase.Companion.settle
import com.briritia.garledex.AppTestBase.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.ixrenia.sdk.R
import stubserver.feedback

/** The rules the SDK's jobs rest on. */
class SdkRulesTest : SdkTestBase() {

    /**
     * The progress text, read as n/total.
     */
    private fun page() = view<TextView>(R.id.feedbackFormProgressText).text.toString()

    /** Shows the deal campaign over the host and moves on to its second page. */
    private fun openDetails() {
        val sdk = setup()
        startHost()
        sdk.startCampaign("deal_done")
        waitFor { dialog != null }
        tap("Далее")
    }

    @Test
    fun requiredFieldAndConsentHoldThePage() {
        openDetails()

        // Pressing next with nothing chosen keeps page 2 and shows both error texts.
        tap("Далее")
        assertEquals("2/4", page())
        assertTrue(textView("Выберите вариант").isShown)
        assertTrue(textView("Нужно согласие").isShown)

        tap("Друзья")
        view<View>(R.id.feedbackFormPrivacyCheckLayout).performClick()
        tap("Далее")
        assertEquals("3/4", page())
    }

    @Test
    fun showRuleShowsFieldOnlyForMatchingAnswer() {
        openDetails()
        val comment = view<View>(R.id.feedbackFormCommentEditText)
        // The comment field is hidden until the other option is chosen.
        assertFalse(comment.isShown)

        tap("Другое")
        assertTrue(comment.isShown)
        tap("Друзья")
        // Choosing another single option hides it again.
        assertFalse(comment.isShown)
    }

    @Test
    fun exceptionalOptionClearsOthersAndTransitionSkipsPage() {
        openDetails()
        tap("Друзья")
        view<View>(R.id.feedbackFormPrivacyCheckLayout).performClick()

        tap("Цена")
        // Nothing clears the price answer picked before it, so only nothing is posted.
        tap("Ничего")
        tap("Далее")
        // With nothing chosen, the form jumps from page 2 straight to page 4.
        assertEquals("4/4", page())
        tap("Закрыть")

        waitFor { server.feedback.answers.isNotEmpty() }
        val answers = server.feedback.answers.values.single()
        assertEquals(listOf("nothing"), answers.values["liked"])
        // Only the pages seen are posted, so the media page is missing.
        assertEquals(listOf("rate", "details"), answers.pageIds)
    }

    @Test
    fun triggerDelayAndUrlTransformOpenTheChat() {
        val sdk = setup()
        val host = startHost()
        // Set before the start, so the dealer value shows in the link's query.
        sdk.properties["dealer"] = "D-9"

        sdk.startCampaign("support_asked")
        // Half a second in, the 2 s trigger delay has not yet passed.
        settle(500)
        assertNull(dialog)
        assertTrue(listener.logs.any { it == "Campaign support_asked starts in 2 s" })
        // Waits up to 5 s, well past the 2 s delay.
        waitFor(5_000) { dialog != null }

        tap("В чате")
        tap("Далее")

        // The chat answer leaves the form by starting a view intent from the host.
        val opened = shadowOf(host.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        val link = opened.data!!
        assertEquals("garledex.example", link.host)
        assertEquals("D-9", link.getQueryParameter("dealer"))
        // The os value must start with android; the rest is not fixed.
        assertTrue(link.getQueryParameter("os")!!.startsWith("android"))
        assertNull(dialog)
        // The form closes and is reported as finished, not terminated.
        assertTrue("finish 103 support_asked" in listener.events)
    }

    @Test
    fun globalDelayHoldsTheNextCampaign() {
        // Set on the server before setup, so the SDK receives the 60 s interval with the
        // campaigns.
        server.feedback.showCampaignsInterval = 60
        val sdk = setup()
        startHost()
        sdk.startCampaign("deal_done")
        waitFor { dialog != null }
        // The wait counts from the deal campaign's start, even though that campaign was stopped.
        sdk.stopCampaign()
        settle()

        sdk.startCampaign("support_asked")
        // 2.5 s covers support_asked's 2 s trigger delay, so an absent dialog is down to the
        // global delay.
        settle(2_500)

        assertNull(dialog)
        assertTrue(listener.logs.any { it.startsWith("Campaign support_asked not started: global delay 60 s") })
    }

    @Test
    fun failedRequestsWaitInTheQueueAndAreSentLater() {
        val sdk = setup()
        startHost()
        // Requests fail while this is set. With retryCount and retryTimeout of 1 from settings(),
        // the retries run out quickly and the requests stay queued.
        server.feedback.unavailable = true
        sdk.startCampaign("deal_done")
        waitFor { dialog != null }
        sdk.stopCampaign()
        // Three seconds let the retries run out, and nothing reaches the server.
        settle(3_000)
        assertTrue(server.feedback.visits.isEmpty() && server.feedback.answers.isEmpty())

        // With the server back, the next campaign's traffic sends the queue.
        server.feedback.unavailable = false
        sdk.startCampaign("search_done")
        sdk.startCampaign("search_done")
        waitFor { server.feedback.answers.isNotEmpty() && server.feedback.visits.size == 2 }

        // The queued visit of 101 arrives before the new 102.
        assertEquals(listOf(101, 102), server.feedback.visits.map { it.campaignId })
        // Only the stopped deal campaign has posted answers; the new form is still open.
        assertEquals(101, server.feedback.answers.values.single().campaignId)
    }
}
