package com.briritia.garledex.mvp.main.service.firebase.model

/**
 * A received message handed to subscribers; one that sets isHandled keeps it from being shown as a
 * notification.
 */
class FirebaseMessageWrapper<T>(val message: T) {
    /**
     * This starts false, so a message is shown unless some subscriber sets it.
     */
    var isHandled: Boolean = false
}
