/*
 * Android view helpers for screen capture, cursor tinting, dp conversion, status-bar appearance
 * and colour tints. Capture enters at blurActivity. Apps whose manifest metadata has a
 * flutterEmbedding key first read a bitmap from the FlutterView's renderer by reflection. Any
 * other path, and any exception inside that reflection, falls back to captureActivity. That
 * function uses PixelCopy from API 26 and the view drawing cache below it. Results always arrive
 * through a callback, which on the PixelCopy path runs later on the main looper.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Display
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.lang.reflect.Field
import java.lang.reflect.Method

internal fun Activity.blurActivity(callback: (bitmap:Bitmap) -> Unit) {
    Log.i("UX_BLUR", "Activity: $this")
    val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    // metaData is null when the manifest declares none, and the elvis treats that case as no flag.
    val hasFlutterFlag = (applicationInfo.metaData?.containsKey("flutterEmbedding") ?: false)
    if (hasFlutterFlag) {

        // Try capturing the Flutter view if the flutter flag is available
        window.decorView.rootView.logViewTree()
        val rootView = window.decorView.rootView

        val flutterView: View? = rootView.findFlutterView()
        if (flutterView != null) {

            try {
                // 1. Get the FlutterView class
                val flutterViewClass = flutterView::class.java

                // 2. Access the private 'flutterEngine' field
                val flutterEngineField = flutterViewClass.getDeclaredField("flutterEngine")
                // The field is private, so without this the get call throws
                // IllegalAccessException, which the catch turns into a fallback capture.
                flutterEngineField.isAccessible = true
                val flutterEngine = flutterEngineField.get(flutterView)


                // 3. Get the FlutterRenderer from the engine
                val flutterEngineClass: Class<out Any> = flutterEngine::class.java
                // getDeclaredMethod only finds methods declared on the engine's exact runtime
                // class. A NoSuchMethodException also lands in the catch.
                val getRendererMethod = flutterEngineClass.getDeclaredMethod("getRenderer")
                // A null renderer becomes a NullPointerException here, which the catch handles by
                // falling back.
                val flutterRenderer = getRendererMethod.invoke(flutterEngine)!!


                // 4. Get the Bitmap from the renderer
                val flutterRendererClass: Class<out Any?> = flutterRenderer::class.java
                val getBitmapMethod: Method =
                    flutterRendererClass.getDeclaredMethod("getBitmap")
                val bitmap = getBitmapMethod.invoke(flutterRenderer)

                // A null bitmap ends the call without invoking the callback and without any
                // fallback.
                if (bitmap != null) {
                    // The try also covers the callback, so an exception it throws leads to
                    // captureActivity and a second callback.
                    callback(bitmap as Bitmap)
                }
            } catch (e: java.lang.Exception) {

                // Capture activity if bitmap capture operation fails
                captureActivity(callback)
            }

        } else {

            // Capture activity if flutter view is not available
            captureActivity(callback)
        }
    } else {

        // Capture activity if flutter flag is not available
        captureActivity(callback)
    }
}
// Function to find the FlutterView in the view hierarchy
fun View.findFlutterView(): View? {
    // The node itself is checked before its children, so the first match in pre-order wins.
    // Matching is by exact class name, so subclasses are not found.
    if (this is ViewGroup) {
        if (this::class.java.name == "io.flutter.embedding.android.FlutterView") {
            return this
        }
        for (i in 0 until this.childCount) {
            val childView = this.getChildAt(i)
            val flutterView = childView.findFlutterView()
            if (flutterView != null) {
                return flutterView
            }
        }
    } else {
        if (this::class.java.name == "io.flutter.embedding.android.FlutterView") {
            return this
        }
    }
    return null
}
/**
 * Any Exception from either branch is swallowed. If it occurs before the final assignment, the
 * cursor stays as it was.
 */
internal fun EditText.setCursorColor(color: Int) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, color))
            // The cursor is 2 dp wide and as tall as the text size in pixels. For example, at
            // density 3.0 it is 6 px wide.
            gradientDrawable.setSize(2.dpToPx(), textSize.toInt())
            textCursorDrawable = gradientDrawable
        } else {
            // Older versions have no public API for the cursor drawable, so it is replaced through private fields
            val fCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            fCursorDrawableRes.isAccessible = true
            val drawableResId = fCursorDrawableRes.getInt(this)
            // Without mEditor, the TextView itself acts as the editor, and the cursor fields are
            // then looked up on TextView.
            val fEditor: Field? = try {
                TextView::class.java.getDeclaredField("mEditor").apply {
                    isAccessible = true
                }
            } catch (e: Throwable) {
                null
            }
            val editor: Any = fEditor?.get(this) ?: this
            val editorClass: Class<*> = if (fEditor == null) TextView::class.java else editor::class.java
            // If the resource id yields no drawable, the function returns with nothing changed.
            val drawable = (ContextCompat.getDrawable(this.context, drawableResId) ?: return).apply {
                if (this is VectorDrawableCompat) {
                    setTintList(color.colorStateList)
                }
                if (this is VectorDrawable) {
                    setTintList(color.colorStateList)
                }
                val w = DrawableCompat.wrap(this)
                DrawableCompat.setTint(w, color)
            }
            // From API 28 the editor holds a single cursor drawable. Earlier versions hold an
            // array of two, so the same drawable fills both slots.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val fCursorDrawable = editorClass.getDeclaredField("mDrawableForCursor").apply {
                    isAccessible = true
                }
                fCursorDrawable[editor] = drawable
            } else {
                val fCursorDrawable = editorClass.getDeclaredField("mCursorDrawable")
                fCursorDrawable.isAccessible = true
                fCursorDrawable[editor] = arrayOf<Drawable?>(drawable, drawable)
            }
        }
    } catch (e: Exception) {

    }
}

/**
 * Builds a state list in which every state maps to this colour int.
 */
private val Int.colorStateList: ColorStateList get() {
    return ColorStateList.valueOf(this)
}
internal fun Activity.captureActivity(callback: (bitmap: Bitmap) -> Unit) {
    // PixelCopy needs API 26. Below it, the decor view's drawing cache is copied synchronously and
    // the callback runs before returning.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.captureWithPixelCopy { bitmap ->
            callback(bitmap)
        }
    } else {
        val rootView = window.decorView
        rootView.isDrawingCacheEnabled = true
        rootView.buildDrawingCache()

        // Create a drawing cache and make a bitmap copy
        val drawingCache = rootView.drawingCache
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        // The top of the visible display frame is taken as the status-bar height, and that many
        // rows are cut from the top.
        val statusBarHeight: Int = r.top
        val display: Display = windowManager.getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        // For example, a 1080x2400 display with r.top 63 gives a 1080x2337 bitmap starting at row
        // 63 of the cache. createBitmap throws if that region exceeds the cache.
        val newBitmap: Bitmap = Bitmap.createBitmap(
            drawingCache,
            0,
            statusBarHeight,
            size.x,
            size.y - statusBarHeight
        )
        rootView.destroyDrawingCache()

        // Hand the captured screen region to the caller
        callback(newBitmap)
    }
}
/**
 * Uses the system display density rather than an activity's resources. For example, 2f at density
 * 2.75 gives 5.5f.
 */
internal fun Float.dpToPx(): Float {
    return this * Resources.getSystem().displayMetrics.density
}
/**
 * Truncates toward zero: 3 dp at density 2.75 is 8.25, returned as 8.
 */
internal fun Int.dpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
/**
 * The bitmap is the decor view's width by its height minus the status bar. The source rectangle
 * covers the whole view at its window position, so PixelCopy scales the full view into the shorter
 * bitmap. For example, 1080x2400 with r.top 63 gives a 1080x2337 bitmap.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal fun Activity.captureWithPixelCopy(
    callback: (bitmap: Bitmap) -> Unit,
) {
    // Without a window the call returns and the callback is never invoked.
    window?.let { w ->
        val view = this.window.decorView
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val statusBarHeight: Int = r.top
        val b = Bitmap.createBitmap(view.width, view.height - statusBarHeight, Bitmap.Config.ARGB_8888)
        val raw = IntArray(2)
        view.getLocationInWindow(raw)
        try {
            // The listener runs on the main looper, and any result other than SUCCESS leaves the
            // callback uncalled.
            PixelCopy.request(w, Rect(raw[0], raw[1], raw[0] + view.width, raw[1] + view.height), b, { r ->
                if (r == PixelCopy.SUCCESS) {
                    callback(b)
                }
            }, Handler(mainLooper))
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from request is printed and swallowed, again with no
            // callback.
            e.printStackTrace()
        }
    }
}
/**
 * Only sets the light appearance. Passing false changes nothing.
 */
internal fun Window.applyLightStatusBar(isLightStatusBar: Boolean) {
    if (isLightStatusBar) {
        // This applies from API 30. On API 29 and below, systemUiVisibility is replaced wholesale
        // with the light navigation bar flag, dropping any other flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            decorView.windowInsetsController?.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}
/**
 * Both sets and clears the light status bar, keeping other bar flags intact.
 */
internal fun Window.toggleLightStatusBar(isLightStatusBar: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Because the mask covers only light status bars, an appearance of 0 clears just that bit
        // and leaves other appearance bits alone.
        val mask = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        val appearance = if (isLightStatusBar) {
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        } else {
            0
        }
        insetsController?.setSystemBarsAppearance(appearance, mask)
    } else {
        if (isLightStatusBar) {
            // OR adds the light-status flag without disturbing other visibility flags.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clear the flag
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

internal fun TextView.setTextColorType(colorType: ColorProvider) {
    // The colour is applied as a single-state list, so pressed, disabled and every other state
    // show the same colour.
    setTextColor(colorType.getColorInt().colorStateList)
}

internal fun AppCompatImageView.setImageTintType(colorType: ColorProvider) {
    imageTintList = colorType.getColorInt().colorStateList
}

fun Int.Companion.requireIntCompanion() = 0

fun Int.Companion.requireIntCompanionAlt() {

}

fun Int.Companion.requireIntCompanionC() {

}

fun String.Companion.requireStringCompanion() = ""

/**
 * Logs each view's class name under the UX_BLUR tag in pre-order, so every ViewGroup is logged
 * before the children it recurses into.
 */
internal fun View.logViewTree() {
    if (this is ViewGroup) {
        Log.i("UX_BLUR", "class name: ${this::class.java.name}")
        for (i in 0 until this.childCount) {
            val childView = this.getChildAt(i)
            childView.logViewTree()
        }
    } else {
        Log.i("UX_BLUR", "class name: ${this::class.java.name}")
    }
}
