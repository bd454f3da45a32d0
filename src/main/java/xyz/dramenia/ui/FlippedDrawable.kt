/*
 * Forwards size, alpha, color filter, opacity and level to the wrapped drawable, so only drawing
 * differs from it. Orientation is compared with ViewPager2's vertical constant, and any other
 * value mirrors horizontally.
 */
package xyz.dramenia.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.viewpager2.widget.ViewPager2

// Draws the wrapped drawable mirrored vertically or horizontally, depending on the orientation.
class FlippedDrawable(val drawable: Drawable, val orientation: Int) : Drawable() {

    override fun draw(canvas: Canvas) {
        // Saving now and restoring to this count at the end keeps the mirror transform out of
        // later drawing on the same canvas.
        val saveCount = canvas.save()
        if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            // Scaling y by -1 around the canvas center flips top and bottom. On a 100-pixel-high
            // canvas, y 10 maps to 90.
            canvas.scale(1f, -1f, (canvas.width / 2).toFloat(), (canvas.height / 2).toFloat())
        } else {
            canvas.scale(-1f, 1f, (canvas.width / 2).toFloat(), (canvas.height / 2).toFloat())
        }
        // Bounds are reset to the whole canvas on every draw, so the wrapped drawable fills it
        // whatever this drawable's own bounds are.
        drawable.bounds = Rect(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun getIntrinsicHeight(): Int {
        return drawable.intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return drawable.intrinsicWidth
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun onLevelChange(level: Int): Boolean {
        drawable.level = level
        // Invalidating redraws with the new level, and returning true reports that the appearance
        // changed.
        invalidateSelf()
        return true
    }
}
