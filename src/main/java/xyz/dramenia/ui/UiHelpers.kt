/*
 * Small helpers: styling a TextView as a filled button from design tokens, formatting an ARGB int
 * as hex, and finding the current process name.
 */
package xyz.dramenia.ui

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import android.widget.TextView
import androidx.annotation.StringRes

internal fun TextView.applyTextStyle(@StringRes textResId: Int, design: DesignTokens) {
  // A rectangle in mainColor, inset 3dp on the left, top and right and not at the bottom.
  val d = ShapeDrawableBuilder().setRectangleShape().apply {
    params.solidColor = design.mainColor().getColorInt()
    params.hasInset = true
    params.insetLeft = 3.dpToPx()
    params.insetTop = 3.dpToPx()
    params.insetRight = 3.dpToPx()
  }.build()
  setText(textResId)
  setTextColor(design.btnTextColor().getColorInt())
  background = BackgroundBuilder().also { it.defaultDrawable = d }.buildStateList()
}

internal fun Int.toHexColor(): String {
  // Each channel is masked, shifted, written in hex and padded to two digits, and alpha is dropped
  // when it is fully opaque. For example, 0xFF1A2B3C gives "#1A2B3C" and 0x801A2B3C gives
  // "#801A2B3C".
  var alphaStr = and(0xff shl 24).ushr(24).toString(16)
  if (alphaStr.length == 1) alphaStr = "0$alphaStr"
  if (alphaStr == "ff") alphaStr = ""
  var redStr = and(0xff shl 16).ushr(16).toString(16)
  if (redStr.length == 1) redStr = "0$redStr"
  var greenStr = and(0xff shl 8).ushr(8).toString(16)
  if (greenStr.length == 1) greenStr = "0$greenStr"
  var blueStr = and(0xff shl 0).toString(16)
  if (blueStr.length == 1) blueStr = "0$blueStr"
  return "#$alphaStr$redStr$greenStr$blueStr".uppercase()
}

/**
 * Returns the name of the current process, or null if it cannot be determined.
 *
 * Uses the platform API where available, otherwise asks ActivityThread through reflection
 * and finally looks the process up among the running app processes.
 *
 * @return the process name, or null if it cannot be determined.
 */
fun Application.getProcessName(): String? {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    // Uses the platform method on API 28 and above.
    return Application.getProcessName()
  }
  val processName = try {
    @SuppressLint("PrivateApi")
    val activityThread = Class.forName("android.app.ActivityThread")
    val methodName = "currentProcessName"
    val getProcessName = activityThread.getDeclaredMethod(methodName)
    getProcessName.isAccessible = true
    val returnStr = getProcessName.invoke(null)
    if (returnStr is String) returnStr else null
  } catch (t: Throwable) {
    Log.d("TAG", "Unable to check ActivityThread for processName", t)
    null
  }

  if (processName != null) {
    return processName
  }

  // As a last resort, scans the running app processes for this pid; returns null if the manager or
  // the list is null or nothing matches.
  val myPid = Process.myPid()
  val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
  manager?.runningAppProcesses?.forEach { process ->
    if (process.pid == myPid) {
      return process.processName
    }
  }
  return null
}
