/*
 * Builds and posts the app's notifications from one companion object that holds channel ids, a
 * vibration pattern and a shared interactor used to reach preferences. On Android O and above,
 * both builders first rebuild the channels: every app channel except the silent one is deleted,
 * then a silent channel and a high-importance channel with lights, vibration and the default sound
 * are created. buildForegroundNotification only returns a quiet notification on the silent
 * channel. showNotification adds the new count to a stored running total, posts an alert under a
 * fixed id and writes the total back.
 */
package com.briritia.garledex.mvp.main.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.menu.ItemMenu
import com.briritia.garledex.mvp.main.menu.MainActivity

class NotificationUtil {

    companion object {
        /**
         * This holds a string resource id, not text, so it is resolved with getString when the
         * channel is created.
         */
        const val NOTIFICATION_CHANEL_NAME = R.string.notification_chanel_name
        const val NOTIFICATION_CHANEL_ID = "notificationChanalId123"
        const val NOTIFICATION_ID = 1

        const val NOTIFICTION_CHANAL_NAME_SILENT = R.string.notification_chanel_name_silent
        const val NOTIFICTION_CHANAL_ID_SILENT = "GarledexServiceAlert"

        const val NOTIFICTION_SILENT_ID = 2

        /**
         * Android reads these as alternating off and on durations in milliseconds, starting with a
         * 100 ms delay.
         */
        private val VIBRATION_PATTERN = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

        /**
         * showNotification reaches the stored new-ads total through this shared instance.
         */
        val interactor = NewCarsServiceInteractor()

        fun removeNotification(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Only the new-cars alert is cancelled, because it is the one posted under
            // NOTIFICATION_ID.
            notificationManager.cancel(NOTIFICATION_ID)
        }

        private fun getAlarmSound(): Uri {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun createNewAdsNotificationChanel(context: Context, notificationManager: NotificationManager) {

            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            // This channel has high importance, so new-cars alerts can make a sound and appear as
            // heads-up notifications.
            val chanel = NotificationChannel(
                NOTIFICATION_CHANEL_ID,
                context.getString(NOTIFICATION_CHANEL_NAME),
                NotificationManager.IMPORTANCE_HIGH
            )

            chanel.run {
                lightColor = Color.GRAY
                enableLights(true)
                vibrationPattern = VIBRATION_PATTERN
                setSound(getAlarmSound(), audioAttributes)
                setShowBadge(true)
            }

            notificationManager.createNotificationChannel(chanel)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun createForegroundServiceChanel(context: Context, notificationManager: NotificationManager) {
            // With IMPORTANCE_NONE, notifications on this channel make no sound and do not appear
            // in the shade.
            val chanel = NotificationChannel(
                NOTIFICTION_CHANAL_ID_SILENT,
                context.getString(NOTIFICTION_CHANAL_NAME_SILENT),
                NotificationManager.IMPORTANCE_NONE
            )
            chanel.run {
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(chanel)
        }

        private fun removeAllChanels(notificationMenager: NotificationManager) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelList = notificationMenager.notificationChannels
                var i = 0
                // The loop stops at once if the list is null, and a list that holds only the
                // silent channel deletes nothing.
                while (channelList != null && i < channelList.size) {
                    if (channelList[i].id != NOTIFICTION_CHANAL_ID_SILENT) {
                        notificationMenager.deleteNotificationChannel(channelList[i].id)
                    }
                    i++
                }
            }
        }


        private fun createAllNeededNotificationChannels(context: Context) {
            //Создание канала
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Every channel the app owns except the silent one is deleted before the two are
                // recreated, so any other channel disappears and the new-ads one gets its settings
                // rebuilt on each notification.
                removeAllChanels(notificationManager)

                createForegroundServiceChanel(context, notificationManager)
                createNewAdsNotificationChanel(context, notificationManager)
            }
        }

        private fun getSearhcAutoIntent(context: Context): PendingIntent {
            val intent = Intent(context, MainActivity::class.java)
            // Together these flags start MainActivity in a new task and clear any task that
            // already exists.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("FRAGMENT_CODE", ItemMenu.SEARCH_AUTO)


            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent.
            // FLAG_IMMUTABLE is required for PendingIntents from Android 12 onward.
            return PendingIntent.getActivity(context,
                NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        private fun getSettingsPeddingIntent(context: Context): PendingIntent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("FRAGMENT_CODE", ItemMenu.SETTINGS)
            // Request code 3 differs from NOTIFICATION_ID, so this intent cannot replace the
            // search one, which targets the same activity.
            return PendingIntent.getActivity(context,
                3,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        fun buildForegroundNotification(context: Context, text: String, badgeCount: Int = 0): Notification {
            createAllNeededNotificationChannels(context)
            val res = NotificationCompat.Builder(context, NOTIFICTION_CHANAL_ID_SILENT)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(getSearhcAutoIntent(context))
                .apply {
                    // Clearing vibration and sound on the builder keeps the notification quiet on
                    // versions below O, where channels do not exist.
                    setVibrate(null)
                    setSound(null)
                }
                .build()

            return res
        }

        /**
         * On O and above, the channel settings decide sound and vibration. The builder values
         * below only take effect on older versions.
         */
        fun buildNewCarsNotificaton(context: Context, message: String, badgeCount: Int = 0): Notification {
            createAllNeededNotificationChannels(context)

            val default_notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val res = NotificationCompat.Builder(context, NOTIFICATION_CHANEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setAutoCancel(true)
                .setContentText(message)
                .setContentIntent(getSearhcAutoIntent(context))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .apply {
                    setSound(default_notification_sound)
                    setVibrate(VIBRATION_PATTERN)
                    setChannelId(NOTIFICATION_CHANEL_ID)
                    // The running total becomes the badge number, for example 5 after a stored 3
                    // plus 2 new ads.
                    setNumber(badgeCount)
                }
                .build()

            return res
        }


        fun showNotification(context: Context, countNewAds: Int) {

            Log.d("myLog", "Alert new notification ")

            // The stored total grows with each call. For example, a stored 3 plus countNewAds 2
            // gives 5, and 5 is written back at the end.
            val newValue: Int = interactor.preferencesRepository.readCountOfNewAds() + countNewAds

            // With zero new ads, the text becomes the no-new-ads string, but the notification is
            // still posted and the badge still shows the stored total.
            val message = if (countNewAds != 0) {
                "${String.format(context.getString(R.string.new_car_notification), newValue)}"
            } else {
                context.getString(R.string.no_new_ads)
            }

            val notification = buildNewCarsNotificaton(context, message, newValue)
            with(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
                // The fixed id makes each alert replace the previous one instead of stacking.
                notify(NOTIFICATION_ID, notification)
            }

            // The total is saved only after notify returns, so an exception while posting leaves
            // the stored count unchanged.
            interactor.preferencesRepository.setCountOfNewAds(newValue)
        }

    }

}
