/*
 * Drives push handling end to end under Robolectric. Each test builds the messaging service, feeds
 * it a RemoteMessage that carries only a data map, then reads what was posted from the shadow
 * NotificationManager. A tap is replayed by taking the intent saved in the newest notification's
 * content PendingIntent, handing it to the click receiver, and reading which activity that
 * receiver started. The url key chooses the target: a known screen key, an unknown key or a web
 * address. The app, server, sign-in and waitFor come from AppTestBase, and the last test checks
 * the polling service against the server's request log.
 */
package com.briritia.garledex.menu

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.briritia.garledex.AppTestBase
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.service.NewCarsService
import com.briritia.garledex.mvp.main.service.firebase.GarledexFirebaseService
import com.briritia.garledex.mvp.main.service.notificaton.NotificationManager.OnPushClickBroadcast
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import stubserver.searchWorld

class NotificationsTest : AppTestBase() {

    /**
     * This is a getter, so every read fetches the shadow afresh from the current application,
     * including after each push.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** A push as Firebase hands it to the service. */
    private fun push(data: Map<String, String>) {
        // Each push gets a fresh service, and create() runs onCreate before any message arrives.
        val service = Robolectric.buildService(GarledexFirebaseService::class.java).create().get()
        // Only the data map is set, so the title, message, url and imageUrl keys are all that the
        // tests vary.
        service.onMessageReceived(RemoteMessage.Builder("garledex@fcm.googleapis.com").setData(data).build())
    }

    /** What a tap on the notification does: its broadcast reaches the click receiver. */
    private fun tapLatestNotification(): Intent {
        // last() picks the newest notification. The PendingIntent's shadow exposes the intent it
        // would broadcast, which goes straight to the receiver instead of through the system.
        val tap = shadowOf(notifications.allNotifications.last().contentIntent).savedIntent
        OnPushClickBroadcast().onReceive(app, tap)
        // Returns null if the receiver started nothing. The callers dereference its component, so
        // a missing start fails there.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aPushOfAScreenKeyIsShownAndItsTapOpensThatScreen() {
        push(mapOf("title" to "Настройки уведомлений", "message" to "Проверьте <b>настройки</b>", "url" to "settings"))

        // Exactly one notification, so a second post for the same push would fail here.
        assertEquals(1, notifications.allNotifications.size)
        val notification = notifications.allNotifications.single()
        // The title lands in the standard android.title extra, read as a CharSequence and
        // flattened to a String before comparing.
        assertEquals("Настройки уведомлений", notification.extras.getCharSequence("android.title").toString())

        val started = tapLatestNotification()
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The key settings must arrive as ItemMenu.SETTINGS, a serializable extra under
        // FRAGMENT_CODE.
        assertEquals(ItemMenu.SETTINGS, started.getSerializableExtra(MainActivity.FRAGMENT_CODE))
    }

    @Test
    fun aPushOfAnUnknownScreenKeyOpensTheMainScreen() {
        push(mapOf("title" to "Новости", "message" to "Что нового", "url" to "news"))

        val started = tapLatestNotification()
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // For a key with no matching screen the same activity starts, but the FRAGMENT_CODE extra
        // is absent.
        assertNull(started.getSerializableExtra(MainActivity.FRAGMENT_CODE))
    }

    @Test
    fun aPushOfTheVendorsSiteOpensTheBrowserScreen() {
        push(mapOf("title" to "Акция", "message" to "Подробности на сайте", "url" to "https://vendor.example/promo"))

        val started = tapLatestNotification()
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // The address reaches the browser screen unchanged, under the url extra.
        assertEquals("https://vendor.example/promo", started.getStringExtra("url"))
    }

    @Test
    fun aPushWithAnImageShowsThePicture() {
        val service = Robolectric.buildService(GarledexFirebaseService::class.java).create().get()
        // The image address points at the test server, so the picture is fetched over the network
        // while the push is handled.
        val data = mapOf("title" to "Акция", "message" to "Скидка", "imageUrl" to server.url + "Image/Generated?seed=1")
        // Firebase hands pushes to the service on its own thread
        thread { service.onMessageReceived(RemoteMessage.Builder("garledex@fcm.googleapis.com").setData(data).build()) }.join()

        // join() has waited for that thread, so the notification and its picture are already
        // posted; android.picture is the big-picture extra.
        assertNotNull(notifications.allNotifications.single().extras.get("android.picture"))
    }

    @Test
    fun aPushIsNotShownWhileTheMainScreenIsInFront() {
        val user = server.addUser("+79991234567", "123456")
        signInAs(user)
        // setup() takes the activity through create, start and resume, so it is in front when the
        // push arrives.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        push(mapOf("title" to "Акция", "message" to "Скидка"))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun theNewAdsServicePollsTheFeedAndCountsTheNewAdverts() {
        val user = server.addUser("+79991234567", "123456")
        signInAs(user)
        // newest is the id of the last car in the server's search result. The stored minimum is
        // set three below it, e.g. 120 gives 117.
        val newest = server.searchWorld().cars.last().id
        PreferencesRepository(app).writeLastMinId(newest - 3)

        // The start intent carries enableSound=true, as a caller would pass it.
        val controller = Robolectric.buildService(NewCarsService::class.java, Intent().putExtra("enableSound", true))
        // Passes flags 0 and start id 1 to onStartCommand, which starts the polling.
        controller.create().startCommand(0, 1)
        // the service asks every 10 s
        waitFor(20_000) { notifications.allNotifications.any { Regex("Новых объявлений: \\d+").matches(it.extras.getCharSequence("android.text") ?: "") } }
        // Proves the poll sent the stored id as minId, e.g. 117 when the newest id is 120.
        assertTrue(server.requests.any { it.path == "mobileApi/GetCars" && it.q("minId") == (newest - 3).toString() })
        // Ends the service's lifecycle so its polling does not run into the next test.
        controller.destroy()
    }
}
