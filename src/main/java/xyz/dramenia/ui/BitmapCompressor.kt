/*
 * Shrinks a bitmap so that its longer side is at most 1024 pixels, encodes it as WEBP at quality
 * 100 and passes the bytes, the unscaled bitmap and the TAKE source to the callback.
 */
package xyz.dramenia.ui

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

internal class BitmapCompressor(
    private val callback: ScreenshotTakenCallback,
) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        val photoSource = PhotoSource.TAKE
        val stream = ByteArrayOutputStream()

        val maxLength = 1024
        val max = maxOf(bitmap.width, bitmap.height)
        // For example, a 2048x1536 bitmap gives a ratio of 2.0 and is scaled to 1024x768. A ratio
        // of 1 or less keeps the bitmap as it is.
        val scaleRatio = max.toFloat() / maxLength.toFloat()

        val scaledBitmap = if (scaleRatio > 1f) {
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width / scaleRatio).toInt(),
                (bitmap.height / scaleRatio).toInt(),
                true
            )
        } else {
            bitmap
        }
        scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream)
        val byteArray = stream.toByteArray()
        callback(ImageData(photoSource, bitmap, byteArray))
    }
}
