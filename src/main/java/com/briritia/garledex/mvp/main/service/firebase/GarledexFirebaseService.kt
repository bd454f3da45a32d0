package com.briritia.garledex.mvp.main.service.firebase

import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.service.firebase.model.NotificationMessage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject

/**
 * Receives push tokens and messages from Firebase and passes them to the notification handler.
 */
class GarledexFirebaseService : FirebaseMessagingService() {

    @Inject
    lateinit var manager: IFirebaseNotificatonHandler

    override fun onCreate() {
        super.onCreate()
        // Android calls onCreate before onNewToken and onMessageReceived, so manager is injected
        // before either uses it.
        DaggerUtils.appComponent.inject(this)
    }

    override fun onNewToken(token: String) {
        manager.onTokenRecieved(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data keys carry the message; the notification block, if any, fills a missing title or text.
        val data = remoteMessage.data
        // A key missing from the data gives a null field. url and imageUrl come only from the
        // data.
        manager.onMessageRecieved(
            NotificationMessage(
                data["url"],
                data["title"] ?: remoteMessage.notification?.title,
                data["message"] ?: remoteMessage.notification?.body,
                data["imageUrl"]
            )
        )
    }
}
