/*
 * Adapts a UxFbFont for views: it wraps typefaces through the font and exposes the font's size as
 * a PixelDimen.
 */
package xyz.dramenia.ui

import android.graphics.Typeface
import ru.ixrenia.pub.sdk.UxFbFont

class FontWrapper(private val font: UxFbFont) {
    fun wrapTypeface(typeface: Typeface): Typeface {
        return font.wrap(typeface)
    }

    fun createFontSize(): PixelDimen {
        return PixelDimen(font.size)
    }
}
