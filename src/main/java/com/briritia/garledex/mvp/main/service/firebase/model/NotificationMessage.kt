package com.briritia.garledex.mvp.main.service.firebase.model

/**
 * A push message: its text, an optional picture and the link or screen key its tap opens.
 */
data class NotificationMessage(
    val url: String?,
    val title: String?,
    val message: String?,
    val imageUrl: String?
)
