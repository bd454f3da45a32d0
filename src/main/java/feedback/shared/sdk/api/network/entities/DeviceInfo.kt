/*
 * Gathers a snapshot of the device's screen, OS, vendor, model, IPv4 address, orientation, network
 * type and language into one immutable record. The companion build() reads all of it at call time
 * from the system display metrics, Build constants, network interfaces and the default locale. It
 * needs the context from SDKComponent only for the permission check and the network type, so
 * SDKComponent must be ready before build() runs.
 */
package feedback.shared.sdk.api.network.entities

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration
import java.util.Locale
import kotlin.math.sqrt
import xyz.dramenia.ui.SDKComponent
import xyz.dramenia.ui.getNetworkType

data class DeviceInfo(
    val width: Int,
    val height: Int,
    val os: String,
    val device: String,
    val deviceVendor: String,
    val deviceModel: String,
    val ip: String,
    val orientation: String,
    val network: String,
    val language: String
) {
    companion object {
        fun build(): DeviceInfo {
            val context = SDKComponent.get().provideContext()

            // System-wide metrics are read here, not the app's own resources, so no context is
            // needed for sizes.
            val width: Int = Resources.getSystem().displayMetrics.widthPixels
            val height: Int = Resources.getSystem().displayMetrics.heightPixels
            val os = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"


            val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
            // Pixels divided by dots per inch give physical inches per axis.
            val yInches = metrics.heightPixels / metrics.ydpi
            val xInches = metrics.widthPixels / metrics.xdpi
            val diagonalInches = sqrt(yInches.toDouble() * yInches + xInches * xInches)

            // For example, 1080x2400 pixels at 400 dpi gives 2.7 by 6.0 inches, a diagonal of
            // about 6.58, so the device is "mobile".
            val device = if (diagonalInches >= 6.8) "tablet" else "mobile"


            val deviceVendor = Build.BRAND;
            val deviceModel = Build.MODEL

            val ip: String
            val permissionName = Manifest.permission.ACCESS_NETWORK_STATE
            var permissionStatus = ContextCompat.checkSelfPermission(context, permissionName)

            // Without this permission, the interfaces are never scanned and ip holds a fixed
            // marker.
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                ip = "permission denied"
            } else {
                ip = try {
                    var ipAddress: String? = null
                    val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                    // The inner break leaves only the address loop, so this check stops the outer
                    // loop too; the first non-loopback IPv4 address on the first interface that
                    // has one wins.
                    while (ipAddress == null && interfaces.hasMoreElements()) {
                        val networkInterface = interfaces.nextElement()
                        val addresses: Enumeration<InetAddress> = networkInterface.inetAddresses
                        while (addresses.hasMoreElements()) {
                            val address = addresses.nextElement()
                            if (!address.isLoopbackAddress && address is Inet4Address) {
                                ipAddress = address.hostAddress
                                break
                            }
                        }
                    }
                    // No match gives "unknown", and any exception during the scan gives "error".
                    ipAddress ?: "unknown"
                } catch (e: Exception) {
                    "error"
                }
            }

            val metrics1: DisplayMetrics = Resources.getSystem().displayMetrics
            // Equal width and height count as portrait.
            val orientation = if (metrics1.widthPixels > metrics1.heightPixels) "landscape" else "portrait"


            val network = context.getNetworkType()

            // Three-letter ISO 639-2 code, such as "eng", not the two-letter form.
            val language = Locale.getDefault().isO3Language

            return DeviceInfo(width, height, os, device, deviceVendor, deviceModel, ip, orientation, network, language)
        }
    }
}
