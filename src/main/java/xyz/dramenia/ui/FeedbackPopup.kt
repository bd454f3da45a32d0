/*
 * Shows the feedback form as a full-screen dialog over the current activity, driven by the base
 * form's lifecycle calls. onStart builds the dialog once, wrapping the form in a themed, rounded
 * card and asking for a blurred screenshot of the activity to use as the window background. After
 * that, onRefresh shows the dialog, onSubmit hides it and onClose cancels or dismisses it. The
 * visible flag links onSubmit and onRefresh: it is set when onSubmit hides a showing dialog and
 * cleared when onRefresh shows it again.
 */
package xyz.dramenia.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import feedback.shared.sdk.api.network.entities.Campaign
import ru.ixrenia.sdk.R

internal class FeedbackPopup(
    val dialogCloseListener: DialogCloseListener,
    currentActivityHelper: CurrentActivityHelper,
    currentCampaign: Campaign,
    val settings: LogSettings,
    theme: DesignTokens
) : BaseFeedbackForm(currentActivityHelper, currentCampaign, theme) {

    /**
     * Stays null until onStart finds a live activity; while it is null the other methods do
     * nothing.
     */
    var dialog: FeedbackPopupDialog? = null

    override fun onStart() {
        // With no activity, or one that is finishing, nothing is built and dialog stays null, so a
        // later onStart can try again.
        val activity = currentActivityHelper.getActivity()?.takeIf { !it.isFinishing } ?: return

        // Keeps a repeated onStart from building a second dialog.
        if (dialog == null) {
            inflateBaseLayout()
            val view = LayoutInflater.from(activity)
                .inflate(
                    R.layout.feedback_form_popup_box,
                    null,
                    false
                )
            val feedbackFormId = R.id.feedbackForm
            // The popup layout must contain the card; if it is missing, this fails at once and
            // names the resource in the message.
            val cardView = ViewBindings.findChildViewById<MaterialCardView>(view, feedbackFormId)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(feedbackFormId)
                )
            val container = view as FrameLayout
            cardView.setCardBackgroundColor(theme.bgColor().getColorInt())

            val borderRadiusPx =
                theme.formBorderRadius().resolve()
            // The same radius is applied to all four corners.
            cardView.shapeAppearanceModel = cardView.shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, borderRadiusPx)
                .setTopRightCorner(CornerFamily.ROUNDED, borderRadiusPx)
                .setBottomRightCorner(CornerFamily.ROUNDED, borderRadiusPx)
                .setBottomLeftCorner(CornerFamily.ROUNDED, borderRadiusPx)
                .build()

            // The base form's root goes inside the card, so it sits on the card's background
            // colour and rounded shape.
            cardView.addView(viewHolder?.root)
            this.container = container

            val dialog = FeedbackPopupDialog(activity, settings).apply {
                window?.apply {
                    setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT
                    )
                    setGravity(Gravity.CENTER_VERTICAL)

                    // Any failure while starting the blur is ignored, and the dialog keeps its
                    // default window background.
                    try {
                        val blurRadius = settings.popupUiBlackoutBlur
                        val callback =
                            PopupBackgroundCallback(
                                activity,
                                this@FeedbackPopup,
                                this
                            )
                        activity.blurActivity(
                            ScreenshotBlurrer(blurRadius, activity, callback)
                        )
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                setCanceledOnTouchOutside(false)
                // Only a cancel reports completion to the listener; a plain dismiss does not run
                // this callback.
                setOnCancelListener {
                    dialogCloseListener.onDone()
                }
                this@FeedbackPopup.container?.let { setContentView(it) }

                // Without a window the status-bar styling is skipped, but the dialog is still
                // stored below.
                val win = window ?: return@apply

                win.applyLightStatusBar(theme.lightNavigationBar())
                win.toggleLightStatusBar(theme.lightNavigationBar())
            }

            this.dialog = dialog
        }
    }

    override fun onClose() {
        if (dialog?.isShowing == true) {
            try {
                val activity = currentActivityHelper.getActivity()
                if (activity != null && activity.isFinishing) {
                    dialog?.cancel()
                } else if (currentActivityHelper.getActivity()?.isDestroyed != true) {
                    dialog?.cancel()
                } else {
                    // Only a destroyed activity leads to dismiss, which closes the dialog without
                    // running the cancel listener, so onDone is not reported.
                    dialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onRefresh() {
        // Shows the dialog when it is not showing. The flag set by onSubmit also passes this check
        // and is cleared once the dialog shows.
        if (dialog?.isShowing != true || visible) {
            val activity = currentActivityHelper.getActivity()?.takeIf { !it.isFinishing }
            if (activity != null && !activity.isFinishing) {
                try {
                    dialog?.show()
                    visible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onSubmit() {
        if (dialog?.isShowing == true) {
            try {
                // hide keeps the same dialog instance, so onRefresh can show it again.
                dialog?.hide()
                visible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
