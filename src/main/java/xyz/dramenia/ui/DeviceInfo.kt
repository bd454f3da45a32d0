/*
 * Stateless helpers that describe the device: appendDeviceParams adds one query parameter per
 * requested key, getDeviceUid derives a stable UUID string from build fields and the Android ID,
 * and getNetworkType names the active transport.
 */
package xyz.dramenia.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID

fun Uri.Builder.appendDeviceParams(params: Array<String>) {
    for (p in params) {
        // Each name becomes one parameter, so duplicates are appended twice and unknown names get
        // "nodata". deviceModel is read from Build.PRODUCT, and language is the three-letter ISO
        // 639-2 code, such as "eng".
        val value = when (p) {
            "os" -> "android${Build.VERSION.RELEASE}"
            "device" -> {
                // Inches per axis are pixels divided by dpi. For example, 1080x2400 at 400 dpi
                // gives 2.7 by 6.0 inches, a diagonal of about 6.58, so the result is "mobile".
                val dm = Resources.getSystem().displayMetrics
                val yInches = dm.heightPixels / dm.ydpi
                val xInches = dm.widthPixels / dm.xdpi
                val diagonalInches: Double = Math.sqrt(xInches * xInches + yInches * yInches.toDouble())
                // A diagonal of 6.8 inches or more counts as a tablet
                if (diagonalInches >= 6.8) "tablet" else "mobile"
            }
            "deviceVendor" -> Build.MANUFACTURER
            "deviceModel" -> Build.PRODUCT
            "language" -> Locale.getDefault().isO3Language
            else -> {
                "nodata"
            }
        }
        appendQueryParameter(p, value)
    }
}

@Throws(NoSuchAlgorithmException::class)
fun Context.getDeviceUid(): String {
    // The build fields are joined without separators.
    val mergedDeviceInfo = Build.BOARD + Build.BRAND + Build.DEVICE +
            Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL +
            Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER
    // When ANDROID_ID is null, a fixed constant is used so the hash still gets input.
    val androidId: String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "23oiugsdfnmb23"
    val saltedHash = mergedDeviceInfo + androidId
    val salt = MessageDigest.getInstance("SHA-1").apply { update(saltedHash.encodeToByteArray()) }.digest()
    // The SHA-1 digest is hashed again by nameUUIDFromBytes into a version 3 UUID, so the same
    // inputs always give the same id.
    return UUID.nameUUIDFromBytes(salt).toString()
}

fun Context.getNetworkType(): String {
    // Access Network State permission required
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) !=
        PackageManager.PERMISSION_GRANTED
    ) {
        // Reports failures as sentinel strings instead of throwing.
        return "permission denied"
    }
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val n = cm.activeNetwork
    val networkCapabilities = cm.getNetworkCapabilities(n)
    if (networkCapabilities != null) {
        // Transports are checked in order, so a network that reports both Wi-Fi and cellular
        // returns "wifi".
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                "wifi"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                "mobile"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                "ethernet"
            else -> "unknown"
        }
    }
    return "unknown"
}
