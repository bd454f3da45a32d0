/*
 * Runs when a screenshot bitmap is ready: it turns the card white, pins it to all four parent
 * edges so it covers the parent, and fades it out over 300 ms, with ScreenshotAnimationListener
 * receiving the controller and the bitmap for the animation's events.
 */
package xyz.dramenia.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.view.animation.AlphaAnimation
import androidx.constraintlayout.widget.ConstraintLayout

class ScreenshotFadeCallback(
    private val binding: CardBinding,
    private val controller: ScreenshotController
) : (Bitmap) -> Unit {

    override fun invoke(screenshot: Bitmap) {
        // apply white background to existing view, stretch it over the parent, then fade away.
        binding.cardView.setCardBackgroundColor(Color.WHITE)

        // The cast assumes the card's parent is a ConstraintLayout; any other parent makes it
        // throw ClassCastException.
        val params = binding.cardView.layoutParams as ConstraintLayout.LayoutParams
        params.apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // Reassigning layoutParams makes the view request a new layout so the changed constraints
        // take effect.
        binding.cardView.layoutParams = params

        // Alpha runs from fully opaque at 1.0 to fully transparent at 0.0.
        val fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 300L
            setAnimationListener(ScreenshotAnimationListener(controller, screenshot))
        }
        binding.cardView.startAnimation(fadeOut)
    }
}
