package com.briritia.garledex.start

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.briritia.garledex.AppTestBase.Companion.waitFor
import com.briritia.garledex.sdk.RecordingListener
import com.briritia.garledex.sdk.SdkTestBase
import org.junit.Test
import org.robolectric.Robolectric
import ru.ixrenia.pub.sdk.IxreNia
import ru.ixrenia.pub.sdk.UxFbSettings

/**
 * A host app screen using the feedback SDK: it sets the SDK up, starts the campaign of its event
 * when it is shown and stops it when it is hidden.
 */
class SdkExampleHost : AppCompatActivity() {
    val events = RecordingListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Сделка оформлена" })
        val settings = UxFbSettings().apply { apiUrlDedicated = intent.getStringExtra("sdkServer")!! }
        IxreNia.setup(application, "demo-app", settings, events, events)
    }

    override fun onResume() {
        super.onResume()
        // A campaign shows over a visible window: start it once the screen is attached.
        window.decorView.post { IxreNia.sdk?.startCampaign("deal_done") }
    }

    override fun onStop() {
        IxreNia.sdk?.stopCampaign()
        super.onStop()
    }
}

/**
 * Runs SdkExampleHost under Robolectric against the stand-in server (README):
 * `mvn -B test -Dtest=SdkExample -Dmaven.test.redirectTestOutputToFile=false`.
 */
class SdkExample : SdkTestBase() {

    @Test
    fun run() {
        // The SDK's server setting, in the form the SDK reads, for the stand-in server.
        val sdkServer = dedicatedUrl(server.url.trimEnd('/'))
        val host = Robolectric.buildActivity(SdkExampleHost::class.java, Intent().putExtra("sdkServer", sdkServer)).create()
        val events = host.get().events
        waitFor { "ready" in events.events }    // the campaigns have arrived
        host.start().resume().visible()
        waitFor { dialog != null }
        println("Shown over the host: ${dialog!!.javaClass.simpleName}")
        host.pause().stop()
        waitFor { server.requests.any { it.path.endsWith("answers") } }

        println("SDK events: ${events.events}")
        println("The stand-in server received:")
        server.requests.forEach { r -> println("  ${r.method} /${r.path} ${r.query} ${r.body.take(160)}") }
    }
}
