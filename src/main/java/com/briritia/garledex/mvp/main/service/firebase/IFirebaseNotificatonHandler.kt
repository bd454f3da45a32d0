package com.briritia.garledex.mvp.main.service.firebase

import com.briritia.garledex.common.IEvent
import com.briritia.garledex.mvp.main.service.firebase.model.FirebaseMessageWrapper
import com.briritia.garledex.mvp.main.service.firebase.model.NotificationMessage

/**
 * Receives the push token and messages from Firebase.
 */
interface IFirebaseNotificatonHandler {
    /**
     * Subscribers see each message before it is shown; one marked handled is not shown.
     */
    val onNewMessageRecieved: IEvent<FirebaseMessageWrapper<NotificationMessage>>

    /**
     * Called with each new push token.
     */
    fun onTokenRecieved(token: String)

    /**
     * Subscribers see the message first, and it is shown only if none marks it handled.
     */
    fun onMessageRecieved(message: NotificationMessage)
}
