package com.briritia.garledex.mvp.main.service.firebase

import com.briritia.garledex.common.EventList
import com.briritia.garledex.data.loginUtils.ILoginUtils
import com.briritia.garledex.data.preferences.IPreferencesRepository
import com.briritia.garledex.mvp.main.service.firebase.model.FirebaseMessageWrapper
import com.briritia.garledex.mvp.main.service.firebase.model.NotificationMessage
import com.briritia.garledex.mvp.main.service.notificaton.INotificationManager

/**
 * Stores a new token and hands it to the login utils, which send it to the server; shows each
 * message that no subscriber has handled.
 */
class FirebaseNotificationHandler(
    private val preferences: IPreferencesRepository,
    private val notificationManager: INotificationManager,
    private val loginUtils: ILoginUtils
) : IFirebaseNotificatonHandler {

    override val onNewMessageRecieved = EventList<FirebaseMessageWrapper<NotificationMessage>>()

    override fun onTokenRecieved(token: String) {
        // The token is kept in preferences and then passed on, so both hold the same latest token.
        preferences.putFirebaseToken(token)
        loginUtils.firebaseTokenChanged(token)
    }

    override fun onMessageRecieved(message: NotificationMessage) {
        val wrapper = FirebaseMessageWrapper(message)
        // Subscribers get the wrapper before isHandled is read, so any one of them can suppress
        // the system notification.
        onNewMessageRecieved.notify(wrapper)
        if (!wrapper.isHandled) notificationManager.notify(message)
    }
}
