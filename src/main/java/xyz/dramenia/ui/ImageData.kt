/*
 * Holds an image's source, a bitmap preview and its raw bytes.
 */
package xyz.dramenia.ui

import android.graphics.Bitmap

data class ImageData(val from: PhotoSource, val preview: Bitmap, val image: ByteArray)
