/*
 * Full-screen dialog that pages through screenshot previews in a ViewPager2, with a counter such
 * as "2 of 5" and an info footer. Tapping a page toggles the footer with a slide animation. The
 * close control dismisses the dialog, and so does a mostly vertical downward fling anywhere on it.
 * The view binding only exists after onCreate, so updatePageCounter must not run before then.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import ru.ixrenia.sdk.R
import kotlin.math.abs

internal class FeedbackPreviewDialog(
    private val activity: Activity,
    val screenshotPreviewViewPagerAdapter: ScreenshotListAdapter2,
    val items: List<ImageData>,
    private val theme: DesignTokens
) : Dialog(activity, R.style.FeedbackTranslucentNoTitleBarDialogStyle) {
    /**
     * The detector sees every touch first via dispatchTouchEvent, so a dismissing fling works even
     * over the pager.
     */
    private val gestureDetector = GestureDetector(activity, SwipeDismissListener(::dismiss))
    lateinit var binding: FeedbackFormPreviewScreenshotLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FeedbackFormPreviewScreenshotLayoutBinding.inflate(activity.layoutInflater)

        binding.feedbackFormPreviewScreenshotViewPager.adapter = screenshotPreviewViewPagerAdapter
        binding.feedbackFormPreviewScreenshotInfoImageView.setOnClickListener(::onCloseClick)

        screenshotPreviewViewPagerAdapter.apply {
            // The adapter's click listener is replaced here, so page taps toggle the info footer.
            clickListener = View.OnClickListener {
                toggleInfoLayout(binding)
            }
        }
        binding.feedbackFormPreviewScreenshotViewPager.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each page change refreshes the counter text.
                updatePageCounter()
                super.onPageSelected(position)
            }
        })

        binding.feedbackFormPreviewScreenshotInfoTextView.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.fontP1().createFontSize().resolve())
            typeface = theme.fontP1().wrapTypeface(typeface)
        }

        setContentView(binding.root)
    }

    fun updatePageCounter() {
        binding.feedbackFormPreviewScreenshotInfoTextView.text =
            activity.resources.getString(
                R.string.feedback_screenshots_count_hint,
                (binding.feedbackFormPreviewScreenshotViewPager.currentItem + 1).toString(),
                items.size.toString()
            )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A consumed fling stops here and never reaches the pager; every other event is dispatched
        // normally.
        return if (gestureDetector.onTouchEvent(ev)) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    // Fires the callback on a mostly vertical downward fling.
    private class SwipeDismissListener(
        private val callback: () -> Unit
    ) : GestureDetector.SimpleOnGestureListener() {
        /**
         * Thresholds are raw pixels and pixels per second, so their effect varies with screen
         * density.
         */
        private val minDeltaY = 120
        private val maxDeltaX = 250
        private val minVelocity = 200

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Too much sideways travel rules the gesture out; a 300px horizontal drift is ignored
            // however fast it was.
            if (abs(e1.x - e2.x) > maxDeltaX) return false

            // Requires a downward drag: moving from y=100 to y=260 at 900 px/s dismisses, while
            // any upward fling has a negative delta and never does.
            if (e2.y - e1.y > minDeltaY && abs(velocityY) > minVelocity) {
                callback()
                return true
            }
            return false
        }
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private companion object {
        fun toggleInfoLayout(binding: FeedbackFormPreviewScreenshotLayoutBinding) {
            AutoTransition().apply {
                // Ordering 0 runs the slide together with AutoTransition's fade and bounds changes
                // instead of one after another.
                setOrdering(0)
                addTransition(Slide(Gravity.TOP))
            }.also { transition ->
                TransitionManager.beginDelayedTransition(binding.feedbackFormPreviewScreenshotFooter, transition)
                binding.feedbackFormPreviewScreenshotInfoLayout.isVisible = !binding.feedbackFormPreviewScreenshotInfoLayout.isVisible
            }
        }
    }
}
