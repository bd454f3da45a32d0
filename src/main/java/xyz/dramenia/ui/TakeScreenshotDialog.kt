package xyz.dramenia.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import ru.ixrenia.sdk.R

/**
 * Takes a screenshot of the activity under the (hidden) campaign form: captures the window, shows
 * a white flash that fades out, then passes the picture on and closes itself through cancel.
 */
class TakeScreenshotDialog(
    private val activity: Activity,
    private val design: DesignTokens,
) : Dialog(activity, R.style.FeedbackTranslucentNoTitleBarDialogStyle), ScreenshotController {

    private var callback: ((Bitmap) -> Unit)? = null

    fun launch(callback: (Bitmap) -> Unit) {
        this.callback = callback
        activity.captureActivity { screenshot ->
            val binding = CardBinding.inflate(activity.layoutInflater)
            setContentView(binding.root)
            show()
            ScreenshotFadeCallback(binding, this)(screenshot)
        }
    }

    override fun onScreenshotTaken(screenshot: Bitmap) {
        callback?.invoke(screenshot)
        callback = null
        cancel()
    }
}
