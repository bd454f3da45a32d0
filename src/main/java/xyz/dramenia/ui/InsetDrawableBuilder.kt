package xyz.dramenia.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

/**
 * Wraps a drawable in an InsetDrawable with the given left, top and right insets.
 */
class InsetDrawableBuilder {
    var drawable: Drawable? = null
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0

    /**
     * The bottom inset is always 0, whatever the other three are set to.
     */
    fun build(): Drawable = InsetDrawable(drawable, left, top, right, 0)
}
