package com.briritia.garledex

import android.os.Looper
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.Shared
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.HD_COOKIE
import stubserver.MAIN_COOKIE
import stubserver.StubServer
import stubserver.User

/**
 * The app under Robolectric, started from GarledexApp, with both base_url settings pointed at the
 * stand-in server: the settings are stored and the component graph rebuilt, as a restart of the
 * app with those settings would do.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: StubServer

    val app: GarledexApp get() = RuntimeEnvironment.getApplication() as GarledexApp

    @Before
    fun startServer() {
        server = StubServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    /** Stores cookies of a new server session for the user, as signing in does. */
    fun signInAs(user: User) {
        val prefs = PreferencesRepository(app)
        prefs.writeCookies(hashSetOf("$MAIN_COOKIE=${server.newSession(user)}; path=/"))
        prefs.writeHDCookies(hashSetOf("$HD_COOKIE=${server.newSession(user)}; path=/"))
    }

    companion object {
        /** Runs the main looper until the condition holds: requests go to the server on other threads. */
        fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
                Thread.sleep(20)
            }
        }

        /** Lets the app's background work reach the server and its answers come back. */
        fun settle(ms: Long = 300) {
            val end = System.currentTimeMillis() + ms
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        fun pointAppAt(server: StubServer) {
            val app = RuntimeEnvironment.getApplication() as GarledexApp
            Shared.setStringValue(app, "base_url", server.url)
            Shared.setStringValue(app, "base_url_hbd", server.url)
            DaggerUtils.buildComponents(app)
            DaggerUtils.appComponent.inject(app)
        }
    }
}
