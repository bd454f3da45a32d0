/*
 * Blurs a bitmap with RenderScript's intrinsic blur into a new ARGB_8888 bitmap of the same size,
 * then frees the source and the RenderScript objects.
 */
package xyz.dramenia.ui

import android.app.Application
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

internal class BitmapBlurHelper(private val application: Application) {
    /**
     * @param sentBitmap bitmap to blur
     * @param radius Radius from 1 to 100
     */
    fun blur(sentBitmap: Bitmap, radius: Int): Bitmap {
        // An out-of-range radius returns the input untouched and does not recycle it.
        if (radius !in 1..100) return sentBitmap

        val bitmap = Bitmap.createBitmap(sentBitmap.width, sentBitmap.height, Bitmap.Config.ARGB_8888)

        val rs = RenderScript.create(application)
        val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val input = Allocation.createFromBitmap(rs, sentBitmap)
        val output = Allocation.createFromBitmap(rs, bitmap)

        // The radius is scaled into the intrinsic's range: 100 becomes 25f and 1 becomes 0.25f.
        blur.setRadius(radius / 4f)
        blur.setInput(input)
        blur.forEach(output)

        output.copyTo(bitmap)
        // The caller's bitmap is recycled here, so only the returned bitmap may be used
        // afterwards.
        sentBitmap.recycle()
        blur.destroy()
        rs.destroy()

        return bitmap
    }
}
