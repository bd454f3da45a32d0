package xyz.dramenia.ui

import android.graphics.Bitmap

/**
 * Receives the captured screen once the flash animation is over.
 */
interface ScreenshotController {
    fun onScreenshotTaken(screenshot: Bitmap)
}
