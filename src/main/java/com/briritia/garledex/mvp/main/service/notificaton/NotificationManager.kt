/*
 * Builds and posts two kinds of notifications on one high-importance channel. One is a running
 * count of new car ads under a fixed id. The other is a free-form pushed message, and each one
 * gets its own id. A pushed message enters through notify, which stores its link in url and calls
 * showFreeMessage; that call reserves a persisted id into notificationId before building, and
 * every intent builder reads both fields, so this order matters. Taps go as broadcasts to
 * OnPushClickBroadcast, which cancels the notification and opens an app screen, a web view or an
 * external app; swipes reach OnPushDismissBroadcast.
 */
package com.briritia.garledex.mvp.main.service.notificaton

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.text.Html
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity
import com.briritia.garledex.mvp.main.service.NewCarsServiceInteractor
import com.briritia.garledex.mvp.main.service.firebase.model.NotificationMessage
import com.briritia.garledex.mvp.main.webview.WebViewActivity
import com.bumptech.glide.Glide
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern

/**
 * The url and notificationId fields are shared by every intent builder, so each message must be
 * fully built before the next one sets them.
 */
class NotificationManager(val context: Context, val preferences: IPreferencesRepository): INotificationManager {

    /**
     * Android vibration patterns alternate off and on durations in milliseconds, starting with a
     * wait. So this waits 100 ms, vibrates 200 ms, pauses 300 ms, and so on; the pattern is used
     * both for the channel and for the builder.
     */
    private val VIBRATION_PATTERN =
        longArrayOf(100, 200, 300, 400, 500,
            400, 300, 200, 400)

    /**
     * Id of the free message being built, also used as the PendingIntent request code so each
     * message's tap intent is a separate PendingIntent; it stays -1 until showFreeMessage first
     * runs.
     */
    private var notificationId = -1
    /**
     * Link of the last pushed message, set by notify; null makes a free message open the ad search
     * screen on tap.
     */
    private var url: String? = null
    /**
     * Used here only for its preferences repository, which keeps the running count of new ads.
     */
    val interactor = NewCarsServiceInteractor()

    /**
     * Cancels only the new-ads notification posted under NOTIFICATION_ID; free messages use other
     * ids and stay.
     */
    fun removeNotification(context: Context) {
        val notificationManager: android.app.NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun getAlarmSound(): Uri {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    }

    /**
     * Called only on Android O and later, where the channel rather than the builder decides sound,
     * lights and vibration. Creating a channel whose id already exists does not change these
     * settings, so edits here reach only installs where the channel is new.
     */
    private fun createNewAdsNotificationChanel(context: Context, notificationManager: android.app.NotificationManager) {
        val audioAttributes: AudioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()

        val notificationChanel: NotificationChannel = NotificationChannel(NOTIFICATION_CHANEL_ID, context.getString(NOTIFICATION_CHANEL_NAME), android.app.NotificationManager.IMPORTANCE_HIGH)
        notificationChanel.lightColor = Color.GRAY
        notificationChanel.enableLights(true)
        notificationChanel.vibrationPattern = VIBRATION_PATTERN
        notificationChanel.setSound(getAlarmSound(), audioAttributes)
        notificationChanel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChanel)
    }

    private fun removeAllChanels(notificationMenager: android.app.NotificationManager) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channels = notificationMenager.notificationChannels
            var i = 0
            while (channels != null && i < channels.size) {
                notificationMenager.deleteNotificationChannel(channels[i].id)
                i++
            }
        }
    }

    /**
     * Runs before each build so the channel exists before the builder references
     * NOTIFICATION_CHANEL_ID; below O there are no channels and the builder's own sound and
     * vibration apply.
     */
    private fun createAllNeededNotificationChannels(context: Context) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager: android.app.NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            createNewAdsNotificationChanel(context, notificationManager)
        }
    }

    /**
     * The tap goes to OnPushClickBroadcast rather than straight to the activity, so the receiver
     * can log the click and cancel the notification by the carried id before opening the ad search
     * screen.
     */
    private fun buildSearchAutoScreenIntent(context: Context): PendingIntent {
        val intent = Intent(context, OnPushClickBroadcast::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(INTENT_ACTIVITY, "MainActivity")
        intent.putExtra("notificationId", notificationId)
        intent.putExtra("FRAGMENT_CODE",  ItemMenu.SEARCH_AUTO)
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * The fixed request code 303 means all notifications share one dismiss PendingIntent, which
     * works because its extras never differ between calls.
     */
    private fun buildDismissIntent(context: Context): PendingIntent {
        val intent = Intent(context, OnPushDismissBroadcast::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("FRAGMENT_CODE", ItemMenu.SEARCH_AUTO)
        val notificationRequestCode = 303
        return PendingIntent.getBroadcast(context, notificationRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun buildSettingsScreenIntent(context: Context): PendingIntent {
        val intent  = Intent(context, MainActivity::class.java)
        intent.putExtra("FRAGMENT_CODE", ItemMenu.SETTINGS)
        val notificationRequestCode = 3
        return PendingIntent.getActivity(context, notificationRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Puts url in as a String, which the receiver reads with getStringExtra for WebViewActivity;
     * the INTENT_ACTIVITY extra selects the receiver's in-app branch.
     */
    private fun buildWebViewScreenIntent(context: Context): PendingIntent {
        val intent  = Intent(context, OnPushClickBroadcast::class.java)
        intent.apply {
            putExtra("url", url)
            putExtra(INTENT_ACTIVITY, "WebViewActivity")
            putExtra("notificationId", notificationId)
        }
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Puts url in as a parsed Uri and sets no INTENT_ACTIVITY, so the receiver takes its
     * external-view branch and copies this package restriction onto its view intent.
     */
    private fun buildInstagramIntent(context: Context): PendingIntent {
        val intent = Intent(context, OnPushClickBroadcast::class.java)
        intent.`package` = "com.instagram.android"
        intent.putExtra("url", Uri.parse(url))
        intent.putExtra("notificationId", notificationId)
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Same as the Instagram intent but without a package, so any app that can view the link may
     * handle it.
     */
    private fun buildBrowserIntent(context: Context): PendingIntent {
        val intent = Intent(context, OnPushClickBroadcast::class.java)
        intent.putExtra("url", Uri.parse(url))
        intent.putExtra("notificationId", notificationId)
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Maps a non-http link value to an app screen, so a pushed link of "market" opens
     * ItemMenu.MARKET; keys match case-sensitively, so "Market" matches nothing.
     */
    private fun buildSpecialScreenIntent(context: Context, url: String?): PendingIntent {
        val intent = Intent(context, OnPushClickBroadcast::class.java)
        intent.putExtra(INTENT_ACTIVITY, "MainActivity")
        intent.putExtra("notificationId", notificationId)
        when(url){
            "favorites" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.FAVORITES)
            "chatra" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.CHATRA)
            "checks" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.SEARCH_BY_DATABASE)
            "market" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.MARKET)
            "search" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.SEARCH_AUTO)
            "evaluate" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.EVALUATE)
            "credits" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.CREDITS)
            "settings" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.SETTINGS)
            "bellowMarket" -> intent.putExtra("FRAGMENT_CODE", ItemMenu.BELOW_MARKET)
        }
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * badgeCount is passed to setNumber, which launchers may show as the badge count; the channel
     * is created first because the builder refers to it by id.
     */
    fun buildNewCarsNotificaton(context: Context, message: String, badgeCount: Int = 0): Notification {
        createAllNeededNotificationChannels(context)
        val sound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setAutoCancel(true)
                .setContentText(message)
                .setContentIntent(buildSearchAutoScreenIntent(context))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setDefaults(Notification.DEFAULT_LIGHTS)
        // Sound and vibration set on the builder take effect only below Android O; newer versions
        // use the channel settings.
        builder.setSound(sound)
        builder.setVibrate(VIBRATION_PATTERN)
        builder.setChannelId(NOTIFICATION_CHANEL_ID)
        builder.setNumber(badgeCount)
        return builder.build()
    }

    /**
     * When imageUrl is set, futureTarget.get() waits for the download, so this must be called off
     * the main thread.
     */
    fun buildFreeMessageNotification(context: Context, title: String?, message: String, imageUrl: String?): Notification{
        createAllNeededNotificationChannels(context)
        val sound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The load is submitted even when imageUrl is null; the result is read only inside the
        // null check below.
        var futureTarget = Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .submit()
        // Html.fromHtml renders the message's HTML tags in both the collapsed text and the first
        // big-text style.
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANEL_ID)
            .setSmallIcon(R.drawable.icon_notification)
            .setColor(ContextCompat.getColor(context, R.color.brightRed))
            .setAutoCancel(true)
            .setContentText(Html.fromHtml(message))
            .setSound(sound)
            .setVibrate(VIBRATION_PATTERN)
            .setChannelId(NOTIFICATION_CHANEL_ID)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setStyle(NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)))

        if (imageUrl != null) {
            try {
                // get() waits with no timeout; only ExecutionException is handled, and then the
                // big-text style stays.
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(futureTarget.get()))
            } catch (e: ExecutionException) {
                Log.e("myLog", "Notification image could not be loaded", e)
            }
        }
        // Picks the tap target by link prefix, and the first match wins. The two partner hosts
        // (http or https, with or without www) open the in-app web view; next come YouTube and
        // then Instagram. Any non-http value is a screen key, and other http links go to a
        // browser. Every branch except the screen-key one also adds a button with the same target.
        if (url != null){

            when {
                (url?.startsWith("https://vendor.example")!! || url?.startsWith("https://www.vendor.example")!! || url?.startsWith("http://vendor.example")!! || url?.startsWith("http://www.vendor.example")!! || url?.startsWith("https://vendorpartner.example")!! || url?.startsWith("https://www.vendorpartner.example")!! || url?.startsWith("http://vendorpartner.example")!! || url?.startsWith("http://www.vendorpartner.example")!!) -> {
                    builder.addAction(NotificationCompat.Action(R.drawable.icon_notification, "Перейти", buildWebViewScreenIntent(context)))
                    builder.setContentIntent(buildWebViewScreenIntent(context))
                }
                url!!.startsWith("https://www.youtube.com") -> {
                    builder.addAction(NotificationCompat.Action(R.drawable.icon_notification, "Перейти", watchYoutubeVideo(context, url!!)))
                    builder.setContentIntent(watchYoutubeVideo(context, url!!))
                }
                url!!.startsWith("https://www.instagram.com") -> {
                    builder.addAction(NotificationCompat.Action(R.drawable.icon_notification, "Перейти", buildInstagramIntent(context)))
                    builder.setContentIntent(buildInstagramIntent(context))
                }
                // Values such as "favorites" land here; they get a tap target but no action
                // button.
                !url!!.startsWith("http") -> {
                    builder.setContentIntent(buildSpecialScreenIntent(context, url))
                }
                else -> {
                    builder.addAction(NotificationCompat.Action(R.drawable.icon_notification, "Перейти", buildBrowserIntent(context)))
                    builder.setContentIntent(buildBrowserIntent(context))
                }
            }
            // This replaces the style set earlier, so when a link is present the expanded view
            // shows the message string without HTML rendering and without the picture.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

        } else builder.setContentIntent(buildSearchAutoScreenIntent(context))

        // The title is optional; without one the notification shows only its text.
        title?.apply {
            builder.setContentTitle(Html.fromHtml(this))
        }
        
        // Every free message reports its swipe-away through OnPushDismissBroadcast.
        builder.setDeleteIntent(buildDismissIntent(context))

        return builder.build()
    }

    /**
     * Turns a YouTube link into a vnd.youtube: URI aimed at the YouTube app, keeping the original
     * link when no id is found. The receiver copies the YouTube package onto its view intent and
     * retries without it if that app is missing.
     */
    private fun watchYoutubeVideo(context: Context, id: String): PendingIntent {
        var fullUrl = id
        if (getYouTubeId(id) != "error"){
            fullUrl = "vnd.youtube:" + getYouTubeId(id)
        }
        val appIntent = Intent(context, OnPushClickBroadcast::class.java)
        appIntent.`package` = "com.google.android.youtube"
        appIntent.putExtra("url", Uri.parse(fullUrl))
        appIntent.putExtra("notificationId", notificationId)

        val webIntent = Intent(context, OnPushClickBroadcast::class.java)
        webIntent.putExtra("url", id)
        webIntent.putExtra("notificationId", notificationId)

        return try {
            val pi = PendingIntent.getBroadcast(context, notificationId, appIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            pi
        } catch (ex: ActivityNotFoundException) {
            PendingIntent.getBroadcast(context, notificationId, webIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }

    /**
     * Returns the text after youtu.be/, watch?v=, /videos/ or embed/ up to the first #, & or ?.
     * When none of these appears it returns the string "error", which callers compare against
     * instead of null.
     */
    private fun getYouTubeId(youTubeUrl: String): String? {
        val pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(youTubeUrl)
        return if (matcher.find()) {
            matcher.group()
        } else {
            "error"
        }
    }

    /**
     * Reads the last running id stored for this mask, adds one, saves it and packs it with the
     * mask. A missing value counts as 0, so the first id for a mask uses 1. Because the counter is
     * persisted, each free message gets a new id and does not replace the previous one, even
     * across restarts.
     */
    private fun buildNotificationId(maskId: Int): Int {
        val intPreference = preferences.readLastNoticeId(maskId) ?: 0
        val newIntPreference = intPreference + 1
        preferences.writeLastNoticeId(maskId, newIntPreference)
        return buildNotificationId(maskId, newIntPreference)
    }

    // Group mask goes into the high byte, the running id into the low 24 bits
    private fun buildNotificationId(maskId: Int, id: Int): Int {
        // Example: mask 3 (FREE_MESSAGE_GROUP) with running id 5 gives 3 shl 24 = 50331648 plus 5
        // = 50331653. Past 0xFFFFFF only the low 24 bits remain, so running id 16777217 packs the
        // same as 1.
        return (maskId shl 24) + (id.and(0x00FFFFFF))
    }

    /**
     * Adds the new ads to the persisted total, shows it, then saves the total, so the count grows
     * with each call. Example: stored 3 with countNewAds 2 shows text formatted with 5, sets badge
     * 5 and stores 5. With countNewAds 0 the no-new-ads text appears but the badge still carries
     * the total. The fixed NOTIFICATION_ID replaces any earlier new-ads notification.
     */
    fun showNotification(context: Context, countNewAds: Int) {
        Log.d("myLog", "Alert new notification ")
        val sumCountOfNewAds = (interactor.preferencesRepository.readCountOfNewAds() + countNewAds)
        val text = if (countNewAds != 0)
            context.getString(R.string.new_car_notification).format(sumCountOfNewAds)
        else context.getString(R.string.no_new_ads)
        val notification = buildNewCarsNotificaton(context, text, sumCountOfNewAds)

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).notify(
            NOTIFICATION_ID,
            notification
        )

        interactor.preferencesRepository.setCountOfNewAds(sumCountOfNewAds)
    }

    /**
     * The id must be in notificationId before building, because every tap intent carries it as an
     * extra and uses it as its request code.
     */
    fun showFreeMessage(title: String?, message: String, imageUrl: String?){
        val id = buildNotificationId(FREE_MESSAGE_GROUP)
        notificationId = id
        val notification: Notification = buildFreeMessageNotification(context, title, message, imageUrl)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).notify(id, notification)
        println("notificationId showFreeMessage $id")
    }

    /**
     * url is stored first because showFreeMessage reads it while choosing the tap target; a
     * missing message becomes "No message".
     */
    override fun notify(firebaseMessage: NotificationMessage) {
        url = firebaseMessage.url
        firebaseMessage.apply{
            showFreeMessage(title, message ?: "No message", imageUrl)
        }

    }

    /**
     * NOTIFICATION_CHANEL_NAME holds a string resource id, which is resolved with getString when
     * the channel is created.
     */
    companion object {
        const val NOTIFICATION_ID = 1
        const val NOTIFICTION_CHANAL_ID_SILENT = "GarledexServiceAlert"
        const val NOTIFICATION_CHANEL_ID = "notificationChanalId123"
        const val NOTIFICATION_CHANEL_NAME = R.string.notification_chanel_name
        const val NOTIFICTION_CHANAL_NAME_SILENT = R.string.notification_chanel_name_silent
        const val NOTIFICTION_SILENT_ID = 2
        const val INTENT_ACTIVITY = "intent_activity"
        /**
         * Group mask that buildNotificationId places in the top byte of free message ids.
         */
        const val FREE_MESSAGE_GROUP = 3
    }

    /**
     * Receives every tap from these notifications. An INTENT_ACTIVITY extra marks an in-app
     * target; without one, the url extra is opened with ACTION_VIEW. Both paths cancel the
     * notification by its notificationId extra before starting the activity.
     */
    class OnPushClickBroadcast : BroadcastReceiver(){

        override fun onReceive(context: Context?, intent: Intent?) {
            AnalyticsEvent.sendEvent("push_click")
            if (intent?.extras?.get(INTENT_ACTIVITY) != null){
                val notificationId = intent.extras?.get("notificationId") as Int
                (context?.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).cancel(notificationId)
                val activityFlag = intent.extras?.get(INTENT_ACTIVITY) as String
                val activityClass = getIntentActivity(activityFlag)
                // The extras copied below depend on the chosen flag. MainActivity gets the screen
                // key, and any other target gets the url string, falling back to
                // RetrofitUtils.BASE_URL.
                val startIntent = Intent(context, activityClass)
                startIntent.apply{
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    if (activityFlag == "MainActivity")
                        // An unknown screen key sends no FRAGMENT_CODE; MainActivity then opens
                        // its default screen.
                        putExtra("FRAGMENT_CODE", intent.extras?.get("FRAGMENT_CODE") as ItemMenu?)
                    else
                        putExtra("url", intent.getStringExtra("url") ?: RetrofitUtils.BASE_URL)
                }
                context?.startActivity(startIntent)
            } else {
                // The browser, Instagram and YouTube intents store url as a Uri, which
                // getStringExtra does not return, so the raw extra is read next; string
                // interpolation turns either form back into text.
                val url = intent?.getStringExtra("url")
                    ?: intent?.extras?.get("url")
                val startIntent = Intent(Intent.ACTION_VIEW, Uri.parse("$url"))
                // Copies any package restriction the sender set, such as the YouTube or Instagram
                // app, so the link opens in that app.
                startIntent.`package` = intent?.`package`
                startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                val notificationId = intent?.extras?.get("notificationId") as Int
                (context?.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).cancel(notificationId)

                // If the restricted app is not installed, startActivity throws
                // ActivityNotFoundException, and the link is reopened without a package so any
                // viewer can take it.
                try {
                    context?.startActivity(startIntent)
                } catch (e: ActivityNotFoundException) {
                    val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse("$url"))
                    fallbackIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(fallbackIntent)
                }
            }

        }

        /**
         * Any unknown flag falls back to MainActivity.
         */
        private fun getIntentActivity(flag: String): Class<*>{
            return when(flag){
                "MainActivity" -> MainActivity::class.java
                "WebViewActivity" -> WebViewActivity::class.java
                else -> MainActivity::class.java
            }
        }
    }

    /**
     * Set as the delete intent on free messages; it only records the swipe.
     */
    class OnPushDismissBroadcast: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            AnalyticsEvent.sendEvent("push_swipe")
        }
    }

}
