/*
 * Shows the feedback form in a bottom sheet dialog over the current activity, and dims or blurs
 * the screen behind it as the sheet is dragged. onStart builds one dialog, onRefresh shows it,
 * onSubmit hides it, and onClose cancels or dismisses it depending on the activity's state.
 * DialogBottomSheetCallback watches the sheet: a drag may start a screenshot blur, and
 * ImageLoadCallback stores the result in backgroundBitmap. applyDimming paints that bitmap under a
 * color layer whose alpha follows the slide offset. backgroundBitmap is shared between the dialog
 * and the callbacks and is cleared when the sheet hides.
 */
package xyz.dramenia.ui

import android.animation.LayoutTransition
import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import feedback.shared.sdk.api.network.entities.Campaign
import kotlin.math.roundToInt
import ru.ixrenia.sdk.R

/**
* A Dialog wrapper that extends BaseFeedbackForm and provides Bottom Sheet Dialog specific
* implementation of the feedback form rendering
*/
internal class FeedbackDialog(
  private val dialogCloseListener: DialogCloseListener,
  currentActivityHelper: CurrentActivityHelper,
  currentCampaign: Campaign,
  private val settings: LogSettings,
  theme: DesignTokens
) : BaseFeedbackForm(currentActivityHelper, currentCampaign, theme) {

  /**
   * Built once by onStart and kept. While it is null, the other methods do nothing with it.
   */
  private var dialog: FeedbackBottomSheetDialog? = null

  private val behaviorCallback =
    DialogBottomSheetCallback(currentActivityHelper, this)

  /**
   * Blurred screenshot shown behind the sheet. ImageLoadCallback sets it, and it is reset to null
   * when the sheet hides. While it is non-null, further drags do not start another blur.
   */
  private var backgroundBitmap: Bitmap? = null

  override fun onStart() {
    val activity = currentActivityHelper.getActivity()
    // Returns without building when there is no live activity or a dialog already exists, so
    // repeated calls never stack dialogs.
    if (activity == null
      || activity.isFinishing
      || dialog != null) {
      return
    }
    inflateBaseLayout()
    val feedbackBox = LayoutInflater.from(activity).inflate(R.layout.feedback_form_box, null, false)
    val feedbackForm: FrameLayout = ViewBindings.findChildViewById<FrameLayout>(feedbackBox, R.id.feedbackForm)
      ?: throw NullPointerException(
        "Missing required view with ID: " + feedbackBox.resources.getResourceName(R.id.feedbackForm)
      )

    feedbackForm.background = buildFeedbackBackground(theme)

    // The root of viewHolder, which inflateBaseLayout is called to prepare, goes inside the
    // feedbackForm frame.
    feedbackForm.addView(viewHolder?.root)
    container = feedbackBox as FrameLayout

    val d = FeedbackBottomSheetDialog(activity, settings)
    d.window?.let { w ->
      w.navigationBarColor = theme.bgColor().getColorInt()
      // no dimming behind the sheet, touches outside of it reach the activity
      w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
      // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it.
      // Together with setCanceledOnTouchOutside(false), this means an outside tap never closes the
      // form.
      w.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }
    d.behavior.addBottomSheetCallback(behaviorCallback)
    d.dismissWithAnimation = true
    // Cancelling, whether by back press or by cancel() in onClose, reports completion through
    // dialogCloseListener.
    d.setOnCancelListener {
      dialogCloseListener.onDone()
    }
    d.setCanceledOnTouchOutside(false)

    container?.let { cont ->
      d.setContentView(cont)
    }

    d.window?.apply {
      applyLightStatusBar(theme.lightNavigationBar())

      toggleLightStatusBar(theme.lightNavigationBar())
    }

    // A zero peek height together with skipCollapsed leaves the sheet either expanded or hidden,
    // never resting collapsed.
    d.behavior.peekHeight = 0
    d.behavior.skipCollapsed = true
    d.behavior.isGestureInsetBottomIgnored = true

    dialog = d
  }

  /**
  * Stacks faint shadow layers under the themed form shape, each one inset further.
  */
  private fun buildFeedbackBackground(design: DesignTokens): LayerDrawable =
    LayerDrawableBuilder()
      .addLayer(ViewUtils.createBackground(design, Color.parseColor("#01000000")))
      .setInsets((2 * Resources.getSystem().displayMetrics.density).roundToInt())
      .addLayer(ViewUtils.createBackground(design, Color.parseColor("#02000000")))
      .setInsets((4 * Resources.getSystem().displayMetrics.density).roundToInt())
      .addLayer(ViewUtils.createBackground(design, Color.parseColor("#03000000")))
      .setInsets((6 * Resources.getSystem().displayMetrics.density).roundToInt())
      .addLayer(ViewUtils.createBackground(design, Color.parseColor("#04000000")))
      .setInsets((8 * Resources.getSystem().displayMetrics.density).roundToInt())
      .addLayer(ViewUtils.createBackground(design, Color.parseColor("#05000000")))
      .setInsets((10 * Resources.getSystem().displayMetrics.density).roundToInt())
      .addLayer(ViewUtils.createBackground(design, Color.parseColor("#09000000")))
      .setInsets((12 * Resources.getSystem().displayMetrics.density).roundToInt())
      .addLayer(ViewUtils.createBackground(design, Color.parseColor("#14000000")))
      .setInsets((14 * Resources.getSystem().displayMetrics.density).roundToInt())
      .addLayer(ViewUtils.createBackground(design, design.bgColor().getColorInt()))
      .setInsets((16 * Resources.getSystem().displayMetrics.density).roundToInt())
      .build()

  override fun onClose() {
    try {
      dialog?.apply {
        if (isShowing) {
          // For a finishing activity the dialog is cancelled and the close listener is also called
          // directly here. A destroyed activity gets only dismiss, which does not run the cancel
          // listener. Any other case uses cancel. Exceptions are caught and dropped.
          val act = currentActivityHelper.getActivity()
          if (act?.isFinishing == true) {
            cancel()
            dialogCloseListener.onDone()
          } else if (act?.isDestroyed == true) {
            dismiss()
          } else {
            cancel()
          }
        }
      }
    } catch (e: Exception) {
    }
  }

  override fun onSubmit() {
    try {
      dialog?.apply {
        if (isShowing) {
          // hide keeps the dialog object for reuse, and the visible flag lets a later onRefresh
          // show it again.
          hide()
          visible = true
        }
      }
    } catch (e: Exception) {}
  }

  override fun onRefresh() {

    // Returns early when the dialog reports showing and the visible flag is false. A shown form is
    // therefore not re-shown until onSubmit has hidden it.
    dialog?.apply {
      if (isShowing) {
        if (!visible) {
          return
        }
      }
    }

    val act = currentActivityHelper.getActivity()
    act ?: return

    if (act.isFinishing) {
      return
    }

    viewHolder?.feedbackFormContainer?.apply {
      val transition = LayoutTransition()

      // Only the form container animates its layout changes. Parent layouts are not animated along
      // with it.
      transition.setAnimateParentHierarchy(false)

      layoutTransition = transition
    }

    if (!act.isFinishing) {

      try {
        dialog?.show()

        // Reset after show, so the next onRefresh returns early until another onSubmit.
        visible = false
      } catch (err: Exception) {
       err.printStackTrace()
      }
    }
  }

  class DialogBottomSheetCallback(
    private val activityHelper: CurrentActivityHelper,
    private val owner: FeedbackDialog
  ) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Starts as hidden, so onSlide does nothing until a state change has been recorded.
     */
    private var state: Int = BottomSheetBehavior.STATE_HIDDEN

    override fun onStateChanged(bottomSheet: View, newState: Int) {
      val activity = activityHelper.getActivity() ?: return

      if (activity.isFinishing) {
        return
      }

      // Recorded before the branching so that onSlide can see when the sheet is hidden.
      state = newState


      when (newState) {
        BottomSheetBehavior.STATE_DRAGGING -> {
          // With blur enabled, a drag starts a blur only when no bitmap is held. On success the
          // method returns, and the bitmap arrives later through ImageLoadCallback. If
          // blurActivity throws, control falls through and the bitmap is set to null. With blur at
          // zero or below, a drag changes nothing.
          if (owner.settings.slideInUiBlackoutBlur > 0) {
            if (owner.backgroundBitmap != null) {
              return
            }

            try {
              activity.blurActivity(
                ScreenshotBlurrer(
                  owner.settings.slideInUiBlackoutBlur,
                  activity,
                  ImageLoadCallback(
                    owner,
                    this,
                    activity
                  )
                )
              )
              return
            } catch (e: Exception) {
            }
          } else {
            return
          }
        }
        BottomSheetBehavior.STATE_HIDDEN -> {
          owner.dialog?.apply {
            // Hiding clears the dimmed window background, then falls through to drop the bitmap,
            // so the next drag takes a new screenshot.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
          }
        }
        else -> return
      }
      owner.backgroundBitmap = null
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
      val activity = activityHelper.getActivity() ?: return

      if (activity.isFinishing || state == BottomSheetBehavior.STATE_HIDDEN) {
        return
      }
      applyDimming(activity, slideOffset)
    }

    /**
     * Does nothing until a bitmap is held. Opacity is scaled by 2.55, so 100 gives 255, then
     * multiplied by the offset clamped to 0..1, and the result is clamped to 0..255. For example,
     * opacity 50 gives 127, and at offset 0.5 the alpha is 63.
     */
    fun applyDimming(activity: Activity, slideOffset: Float) {
      owner.backgroundBitmap?.let { bmp ->
        val builder = LayerDrawableBuilder()

        val imageLayer = BitmapDrawable(activity.resources, bmp)
        builder.addLayer(imageLayer)

        val color: Int = owner.settings.slideInUiBlackoutColor.getColorInt()

        val alpha = (2.55f * owner.settings.slideInUiBlackoutOpacity).toInt().toFloat()

        val fraction = ((alpha * slideOffset.coerceIn(0f, 1f)).toInt().coerceAtLeast(0)).coerceAtMost(255)

        val alphaColor = ColorUtils.setAlphaComponent(color, fraction)

        val alphaColorLayer = ColorDrawable(alphaColor)
        builder.addLayer(alphaColorLayer)

        val ld = builder.build()
        owner.dialog?.apply {
          window?.setBackgroundDrawable(ld)
        }
      }
    }

    class ImageLoadCallback(
      private val owner: FeedbackDialog,
      private val callback: DialogBottomSheetCallback,
      private val activity: Activity
    ) : (Bitmap?) -> Unit {
      /**
       * Runs when the blur finishes. A null result leaves applyDimming with nothing to paint.
       * Otherwise the bitmap is painted with the dimming of a fully expanded sheet.
       */
      override fun invoke(bmp: Bitmap?) {
        owner.backgroundBitmap = bmp
        callback.applyDimming(activity, 1f)
      }
    }
  }
}
