/*
 * Runs each public job of the feedback SDK against the test server: setup, showing a campaign over
 * a host activity, filling and posting a form, stopping it, theming and listeners, recreation, and
 * screenshots. Each test calls setup from SdkTestBase, which waits for the ready event, and
 * usually startHost, so a resumed activity exists for dialogs. Campaigns start by event name, and
 * the server's campaigns decide which id and form answer each event. Results are read back from
 * the server's feedback record and the recording listener's events, while dialog views are found
 * by id or by visible text through view and tap.
 */
package com.briritia.garledex.sdk

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.briritia.garledex.AppTestBase.Companion.settle
import com.briritia.garledex.AppTestBase.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.ixrenia.pub.sdk.UxFbColor
import ru.ixrenia.sdk.R
import stubserver.feedback

/** One test per job of the SDK, through its public API. */
class SdkJobsTest : SdkTestBase() {

    @Test
    fun setupLoadsCampaignsAndReportsReady() {
        // setup returns only after ready is recorded, so the campaigns request has already been
        // made.
        val sdk = setup()

        assertEquals("demo-app", sdk.appId)
        // single() fails if the campaigns were requested twice or not at all.
        val get = server.requests.single { it.path == "api/v10/campaigns" }
        assertEquals("demo-app", get.q("appId"))
        // A user id must be sent, but only its presence is checked.
        assertTrue(get.q("uid")!!.isNotEmpty())
        // The logged server must match the URL that settings() encoded, trailing slash removed.
        assertTrue(listener.logs.any { it.contains("Server: " + server.url.trimEnd('/')) })
    }

    @Test
    fun startCampaignShowsPopupOverActivity() {
        val sdk = setup()
        // A shown activity is needed, because the form is a dialog over it.
        startHost()

        sdk.startCampaign("deal_done")
        // The visit is posted once the form appears, so waiting for it also waits for the dialog.
        waitFor { server.feedback.visits.isNotEmpty() }

        assertEquals("xyz.dramenia.ui.FeedbackPopupDialog", dialog!!.javaClass.name)
        // The form opens on page 1 of 4.
        assertEquals("1/4", view<TextView>(R.id.feedbackFormProgressText).text.toString())
        assertTrue("start 101 deal_done" in listener.events)
        assertEquals(101, server.feedback.visits.single().campaignId)
    }

    @Test
    fun formIsFilledAndAnswersArePosted() {
        val sdk = setup()
        startHost()
        // Properties set before the start are posted with the answers, checked below as dealer.
        sdk.properties["dealer"] = "D-17"
        sdk.startCampaign("deal_done")
        waitFor { dialog != null }

        // page "rate": a smile and the NPS score
        view<View>(R.id.feedbackFormSmilesHappyButton).performClick()
        val nps = view<SeekBar>(R.id.feedbackFormNpsWidgetSeekBar)
        // Setting progress alone does not fire start and stop tracking, so the listener is driven
        // by hand around the change, as a drag would.
        shadowOf(nps).onSeekBarChangeListener.apply {
            onStartTrackingTouch(nps)
            // Progress 90 is posted below as nps value 9.
            nps.progress = 90
            onStopTrackingTouch(nps)
        }
        tap("Далее")
        assertEquals("2/4", view<TextView>(R.id.feedbackFormProgressText).text.toString())

        // page "details"
        tap("Другое")
        // The comment field shows only after the other option is picked, so this order is needed.
        view<EditText>(R.id.feedbackFormCommentEditText).setText("Из рекламы")
        tap("Скорость")
        // Consent is required before page 2 can be left.
        view<View>(R.id.feedbackFormPrivacyCheckLayout).performClick()
        tap("Далее")
        assertEquals("3/4", view<TextView>(R.id.feedbackFormProgressText).text.toString())
        // Send moves from page 3 to page 4, the closing page.
        tap("Отправить")
        assertEquals("4/4", view<TextView>(R.id.feedbackFormProgressText).text.toString())
        tap("Закрыть")
        // The answers are posted after the form is closed.
        waitFor { server.feedback.answers.isNotEmpty() }

        val answers = server.feedback.answers.values.single()
        // Three page ids are posted, and the closing fourth page is not among them.
        assertEquals(listOf("rate", "details", "media"), answers.pageIds)
        // The happy smile is posted as mood 3.
        assertEquals(listOf("3"), answers.values["mood"])
        assertEquals(listOf("9"), answers.values["nps"])
        assertEquals(listOf("other"), answers.values["channel"])
        assertEquals(listOf("Из рекламы"), answers.values["other_text"])
        assertEquals(listOf("speed"), answers.values["liked"])
        assertEquals("D-17", answers.body.getAsJsonObject("properties")["dealer"].asString)
        assertEquals("7", answers.projectId)
        assertTrue("finish 101 deal_done" in listener.events)
        // The dialog is gone once the form is closed.
        assertEquals(null, dialog)
    }

    @Test
    fun bottomSheetCampaignStartsOnSecondEvent() {
        val sdk = setup()
        startHost()

        sdk.startCampaign("search_done")
        // settle lets the first event be handled, and no dialog follows it.
        settle()
        assertNull(dialog)

        sdk.startCampaign("search_done")
        waitFor { dialog != null }
        // The second event brings up the bottom-sheet form of campaign 102.
        assertEquals("xyz.dramenia.ui.FeedbackBottomSheetDialog", dialog!!.javaClass.name)
        assertTrue("start 102 search_done" in listener.events)
    }

    @Test
    fun stopCampaignClosesFormAsTerminated() {
        val sdk = setup()
        startHost()
        sdk.startCampaign("deal_done")
        waitFor { dialog != null }

        sdk.stopCampaign()
        settle()

        assertNull(dialog)
        // Stopped on its first page, the form is reported as terminated at 0 of 4.
        assertTrue("terminate 101 deal_done 0/4" in listener.events)
        // The answers of a terminated form are still posted.
        waitFor { server.feedback.answers.isNotEmpty() }
    }

    @Test
    fun themeSettingsAndListenersAreReadLive() {
        val sdk = setup()
        startHost()
        // Set after setup, yet the color below shows on the form.
        sdk.theme.btnBgColor = UxFbColor.fromHex("#FF00AA00")
        sdk.settings.fieldsEventEnabled = true
        val later = RecordingListener()
        // Replacing the listener after setup redirects events: finish reaches later, not the
        // original listener.
        sdk.campaignListener = later

        sdk.startCampaign("search_done")
        sdk.startCampaign("search_done")
        waitFor { dialog != null }
        val button = view<TextView>(R.id.feedbackFormButton).background as GradientDrawable
        // 0xFF00AA00 read as an Int is the ARGB value of the hex color set above.
        assertEquals(0xFF00AA00.toInt(), button.color!!.defaultColor)
        view<View>(R.id.feedbackFormSmilesInLoveButton).performClick()
        tap("Отправить")
        tap("Готово")

        assertTrue("finish 102 search_done" in later.events)
        // With fieldsEventEnabled, the field values reach the listener; the in-love smile gives
        // found 4.
        assertEquals(listOf("4"), later.fieldValues!!["found"]!!.toList())
        assertTrue(listener.events.none { it.startsWith("finish") })
    }

    @Test
    fun formSurvivesActivityRecreation() {
        val sdk = setup()
        val host = startHost()
        sdk.startCampaign("search_done")
        sdk.startCampaign("search_done")
        waitFor { dialog != null }
        view<View>(R.id.feedbackFormSmilesHappyButton).performClick()

        // recreate destroys and rebuilds the host activity, and both the form and the chosen smile
        // must outlast it.
        host.recreate()
        settle()

        assertNotNull(dialog)
        tap("Отправить")
        tap("Готово")
        waitFor { server.feedback.answers.isNotEmpty() }
        // The happy smile picked before recreation is the value posted, 3.
        assertEquals(listOf("3"), server.feedback.answers.values.single().values["found"])
    }

    @Test
    fun screenshotTakenOfTheScreenIsUploaded() {
        val sdk = setup()
        startHost()
        sdk.startCampaign("deal_done")
        waitFor { dialog != null }
        tap("Далее")
        // Picks the friends channel and gives consent, which is enough to leave page 2.
        tap("Друзья")
        view<View>(R.id.feedbackFormPrivacyCheckLayout).performClick()
        tap("Далее")

        // Takes a shot of the screen, and one second of settling gives the capture time to finish.
        tap("Снять экран")
        settle(1_000)
        // The title counter reads the first shot out of three.
        assertEquals("1 из 3", view<TextView>(R.id.titleView).text.toString())
        tap("Отправить")
        tap("Закрыть")
        waitFor { server.feedback.answers.isNotEmpty() && server.feedback.screenshots.isNotEmpty() }

        val shot = server.feedback.screenshots.single()
        // The answers refer to the upload by its file name under shots.
        assertEquals(listOf(shot.fileName), server.feedback.answers.values.single().values["shots"])
        // The shot is uploaded as WebP.
        assertEquals("image/webp", shot.contentType)
    }
}
