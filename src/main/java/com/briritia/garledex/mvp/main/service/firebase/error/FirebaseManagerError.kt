package com.briritia.garledex.mvp.main.service.firebase.error

/**
 * Errors of the push notification handling.
 */
sealed class FirebaseManagerError : Exception()

/**
 * The device token is no longer valid.
 */
class FirebaseTokenRetired : FirebaseManagerError()
