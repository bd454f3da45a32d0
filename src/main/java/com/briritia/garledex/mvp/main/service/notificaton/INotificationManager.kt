package com.briritia.garledex.mvp.main.service.notificaton

import com.briritia.garledex.mvp.main.service.firebase.model.NotificationMessage

/**
 * Shows a push message to the user as a system notification.
 */
interface INotificationManager {
    /**
     * FirebaseNotificationHandler calls this only for messages that no subscriber handled.
     */
    fun notify(firebaseMessage: NotificationMessage)
}
