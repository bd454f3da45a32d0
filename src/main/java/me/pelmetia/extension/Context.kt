/*
 * Context helpers that query system services: whether a network is active, whether any activity
 * handles an action, and the notification manager.
 */
package me.pelmetia.extension

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager

fun Context.isNetworkConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // True whenever some active network exists; this does not test whether that network can
    // actually reach anything.
    return connectivityManager.activeNetworkInfo != null
}

fun Context.isIntentAvailable(action: String): Boolean {
    val packageManager = packageManager
    val intent = Intent(action)
    val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return list.size > 0
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
