/*
 * Receives the blurred screenshot and turns it into the popup window's background. The bitmap is
 * one layer, and a second layer, added after it, is the blackout colour from the popup's settings
 * at its configured opacity. A null bitmap leaves the window background unchanged.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.core.graphics.ColorUtils

internal class PopupBackgroundCallback(
    private val activity: Activity,
    private val popup: FeedbackPopup,
    private val window: Window
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        if (bitmap == null) return

        val layers =
            LayerDrawableBuilder().apply {
                addLayer(
                    BitmapDrawable(
                        activity.resources,
                        bitmap
                    )
                )

                val overlayColor = popup.settings.popupUiBlackoutColor.getColorInt()
                // For example, 50 gives 127, 100 gives 255, and 150 would give 382 but is clamped
                // to 255.
                val alphaPercent = popup.settings.popupUiBlackoutOpacity
                // percent (0..100) to an alpha component (0..255)
                val alpha = (alphaPercent * 2.55f).toInt().coerceIn(0, 255)

                addLayer(
                    ColorDrawable(
                        ColorUtils.setAlphaComponent(overlayColor, alpha)
                    )
                )
            }.build()

        window.setBackgroundDrawable(layers)
    }
}
