package com.briritia.garledex.sdk

import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.briritia.garledex.AppTestBase.Companion.settle
import com.briritia.garledex.AppTestBase.Companion.waitFor
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.ixrenia.pub.sdk.IxreNia
import ru.ixrenia.pub.sdk.UxFbOnEventsListener
import ru.ixrenia.pub.sdk.UxFbOnLogListener
import ru.ixrenia.pub.sdk.UxFbSettings
import stubserver.StubServer

/** A host app screen the SDK shows its campaigns over. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate. AppCompatActivity requires an
        // AppCompat-based theme.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(View(this))
    }
}

/** Records what the SDK tells the host. */
class RecordingListener : UxFbOnEventsListener, UxFbOnLogListener {
    val events = mutableListOf<String>()
    val logs = mutableListOf<String>()
    /**
     * The last field values reported. Null until a fields event arrives.
     */
    var fieldValues: Map<String, Array<String>>? = null

    override fun uxFbOnReady() { events += "ready" }
    override fun uxFbOnStartCampaign(campaignId: Int, eventName: String) { events += "start $campaignId $eventName" }
    override fun uxFbOnFinishCampaign(campaignId: Int, eventName: String) { events += "finish $campaignId $eventName" }
    override fun uxFbOnTerminateCampaign(campaignId: Int, eventName: String, terminatedPage: Int, totalPages: Int) {
        events += "terminate $campaignId $eventName $terminatedPage/$totalPages"
    }
    override fun uxFbOnFieldsEvent(campaignId: Int, eventName: String, fieldValues: Map<String, Array<String>>) {
        events += "fields $campaignId $eventName"
        this.fieldValues = fieldValues
    }
    override fun uxFbNoCampaignToStart(eventName: String) { events += "none $eventName" }
    override fun uxFbOnLog(message: String) { logs += message }
}

/**
 * The SDK under Robolectric against the stand-in server: a host activity, the SDK set up with its
 * server URL in the form the SDK's settings take, and helpers to wait for the network.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class SdkTestBase {
    /**
     * Each test gets a fresh server, so its state never leaks between tests.
     */
    lateinit var server: StubServer
    val listener = RecordingListener()
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Reset before as well as after, so a test that follows a failed one still starts with no
        // SDK instance.
        resetSdk()
        server = StubServer().start()
    }

    @After
    fun stopServer() {
        server.stop()
        resetSdk()
    }

    /** Settings whose dedicated server is the stand-in one. */
    fun settings() = UxFbSettings().apply {
        // The trailing slash is dropped before encoding. server.url ends in "/", as the
        // "${server.url}Account/..." URLs in the search tests show.
        apiUrlDedicated = dedicatedUrl(server.url.trimEnd('/'))
        debugEnabled = true
        // A single retry with a timeout of 1 keeps the queue test's failed requests short.
        retryCount = 1
        retryTimeout = 1
    }

    fun setup(settings: UxFbSettings = settings()): IxreNia {
        IxreNia.setup(app, "demo-app", settings, listener, listener)
        // Setup finishes asynchronously. Only after "ready" does IxreNia.sdk hold the instance.
        waitFor { "ready" in listener.events }
        return IxreNia.sdk!!
    }

    fun startHost(): ActivityController<HostActivity> =
        Robolectric.buildActivity(HostActivity::class.java).setup().also { settle() }

    /**
     * Only a showing dialog counts, so a dismissed or finished campaign reads as null.
     */
    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Fails if no dialog is shown or the id is absent from it.
     */
    fun <T : View> view(id: Int): T = dialog!!.findViewById<T>(id)!!

    /** The shown view with this text, as the user sees it. */
    fun textView(text: String): TextView =
        allViews(dialog!!.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == text && it.isShown }

    /** Taps the view with this text, or the closest clickable view around it. */
    fun tap(text: String) {
        var v: View = textView(text)
        // Labels inside a row are often not clickable themselves, so the tap climbs to the first
        // clickable ancestor. Without one, the cast fails at the view root.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        // 100 ms lets the work posted by the click run before the next step.
        settle(100)
    }

    /**
     * Depth first, with each parent listed before its children.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    companion object {
        /** The settings' form of a server URL (the one DataDecryptor reads). */
        fun dedicatedUrl(url: String): String {
            val key = "IxreNia".toByteArray()
            val plain = "IxreNia#$url".toByteArray()
            // Each byte is XORed with the key, which repeats every 7 bytes. For example, byte 9 of
            // the plain text uses key byte 2.
            val mixed = ByteArray(plain.size) { (plain[it].toInt() xor key[it % key.size].toInt()).toByte() }
            // NO_WRAP keeps the result on one line with no line breaks.
            return Base64.encodeToString(mixed, Base64.NO_WRAP)
        }

        /**
         * The SDK keeps one instance per process, as an app has; each test starts from none.
         */
        fun resetSdk() {
            // These are static fields. Setting them to null drops the instance the SDK keeps for
            // the process.
            fun clear(owner: Class<*>, name: String) {
                val f = owner.getDeclaredField(name)
                f.isAccessible = true
                f.set(null, null)
            }
            clear(Class.forName("ru.ixrenia.pub.sdk.IxreNia\$Instance"), "ixreNiaInstance")
            clear(Class.forName("xyz.dramenia.ui.SdkFactory2"), "uxFbComponent")
            clear(Class.forName("xyz.dramenia.ui.SDKComponent\$SDKComponentHolder"), "sdkComponent")
            // The time of the last campaign start lives in the process-wide session.
            val initializer = Class.forName("xyz.dramenia.ui.SdkInitializer2").getDeclaredField("defaultInstance")
                .apply { isAccessible = true }.get(null)
            // The session is a `by lazy` property. Reading its value would create it, so it is
            // reset only if it already exists.
            val lazySession = initializer.javaClass.getDeclaredField("session\$delegate").apply { isAccessible = true }.get(initializer) as Lazy<*>
            if (lazySession.isInitialized()) {
                val session = lazySession.value!!
                // A null timestamp clears the last campaign start. Otherwise a previous test's
                // campaign would hold this one under the global delay.
                session.javaClass.getMethod("setTimestamp", Class.forName("org.joda.time.DateTime")).invoke(session, null)
            }
        }
    }
}
