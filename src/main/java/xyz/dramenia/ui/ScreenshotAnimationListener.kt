/*
 * Animation listener that does nothing on start and repeat. When the animation ends, it passes the
 * bitmap it was built with to the controller's onScreenshotTaken.
 */
package xyz.dramenia.ui

import android.graphics.Bitmap
import android.view.animation.Animation

/**
 * Hands the screenshot over when the flash has faded.
 */
class ScreenshotAnimationListener(
    private val controller: ScreenshotController,
    private val screenshot: Bitmap,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) {
        controller.onScreenshotTaken(screenshot)
    }

    override fun onAnimationRepeat(animation: Animation?) = Unit
}
