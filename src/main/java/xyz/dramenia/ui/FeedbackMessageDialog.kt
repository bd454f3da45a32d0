/*
 * Shows a small rounded card dialog on the screenshot picker screen, with texts and buttons that
 * depend on dialogType. onCreate builds the whole view: it inflates the layout binding and shapes
 * and colors the card from the DesignTokens. It then fills the title, message and button labels
 * for the chosen type, applies fonts to every text view and wires the click handlers.
 * Dialog.onCreate runs when the dialog is first shown, so dialogType must be set before show() or
 * the lateinit read throws. Every button closes the dialog through cancel; only the positive
 * button also calls onDismissListener afterwards.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.google.android.material.shape.CornerFamily
import ru.ixrenia.sdk.R
import ru.ixrenia.sdk.databinding.FeedbackFormMessageScreenshotLayoutBinding

/**
 * Диалог с сообщением, для экрана пикера скриншота
 */
internal class FeedbackMessageDialog(
    val activity: Activity,
    val design: DesignTokens,
) : Dialog(activity, R.style.FeedbackMessageDialogStyle) {

    /**
     * Тип диалога сообщения
     */
    lateinit var dialogType: DialogType

    /**
     * Callback после нажатия положительной кнопки
     */
    var onDismissListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FeedbackFormMessageScreenshotLayoutBinding.inflate(activity.layoutInflater)

        // All four corners get the same rounded radius from formBorderRadius. toBuilder keeps the
        // rest of the layout's existing shape settings.
        val shapeBuilder = binding.feedbackFormMessageScreenshotLayout.shapeAppearanceModel.toBuilder()
        shapeBuilder.setTopLeftCorner(CornerFamily.ROUNDED, design.formBorderRadius().resolve())
        shapeBuilder.setTopRightCorner(CornerFamily.ROUNDED, design.formBorderRadius().resolve())
        shapeBuilder.setBottomRightCorner(CornerFamily.ROUNDED, design.formBorderRadius().resolve())
        shapeBuilder.setBottomLeftCorner(CornerFamily.ROUNDED, design.formBorderRadius().resolve())
        binding.feedbackFormMessageScreenshotLayout.shapeAppearanceModel = shapeBuilder.build()

        binding.feedbackFormMessageScreenshotLayout.setCardBackgroundColor(
            design.bgColor().getColorInt()
        )

        // This first pass sets only texts and visibility for each type; fonts and click handlers
        // are set in separate passes below.
        when (dialogType) {
            DialogType.EXT_STORAGE_PERMISSION -> {
                binding.feedbackFormMessageScreenshotLayoutTitleTextView.setText(R.string.feedback_screenshots_ext_storage_permission_title);
                // The permission dialog shows only a title. Its message view is GONE, so it takes
                // no space in the layout.
                binding.feedbackFormMessageScreenshotLayoutMessageTextView.visibility = View.GONE
                binding.feedbackFormMessageScreenshotLayoutNegativeButton.applyTextStyle(
                    R.string.feedback_screenshots_close,
                    design
                )
                binding.feedbackFormMessageScreenshotLayoutPositiveButton.applyTextStyle(
                    R.string.feedback_screenshots_settings,
                    design
                )
            }
            // Both delete types share the title and button labels and differ only in the message
            // text.
            DialogType.DELETE_SCREENSHOT,
            DialogType.DELETE_FROM_GALLERY -> {
                binding.feedbackFormMessageScreenshotLayoutTitleTextView.setText(R.string.feedback_screenshots_delete_title);

                binding.feedbackFormMessageScreenshotLayoutMessageTextView.setText(
                    if (dialogType == DialogType.DELETE_FROM_GALLERY)
                        R.string.feedback_screenshots_delete_from_gallery_message
                    else
                        R.string.feedback_screenshots_delete_message
                )

                binding.feedbackFormMessageScreenshotLayoutNegativeButton.applyTextStyle(
                    R.string.feedback_screenshots_not_delete,
                    design
                )

                binding.feedbackFormMessageScreenshotLayoutPositiveButton.applyTextStyle(
                    R.string.feedback_screenshots_delete,
                    design
                )
            }
            DialogType.MAX_SCREENSHOT_NUMBER -> {
                binding.feedbackFormMessageScreenshotLayoutTitleTextView.setText(R.string.feedback_screenshots_max_screenshot_number_title);

                binding.feedbackFormMessageScreenshotLayoutMessageTextView.setText(R.string.feedback_screenshots_max_screenshot_number_message)

                // INVISIBLE keeps the space of the yes and no buttons in the layout while only the
                // OK button is shown.
                binding.feedbackFormMessageScreenshotLayoutNegativeButton.visibility = View.INVISIBLE
                binding.feedbackFormMessageScreenshotLayoutPositiveButton.visibility = View.INVISIBLE
                binding.feedbackFormMessageScreenshotLayoutOKButton.visibility = View.VISIBLE
                binding.feedbackFormMessageScreenshotLayoutOKButton.applyTextStyle(
                    R.string.feedback_screenshots_understand,
                    design
                )
            }
        }

        // The styling below is applied to all five text views for every type, including views
        // hidden above.
        binding.feedbackFormMessageScreenshotLayoutTitleTextView.setTextColorType(design.text01Color())
        // COMPLEX_UNIT_PX treats the resolved font size as raw pixels rather than scaled sp.
        binding.feedbackFormMessageScreenshotLayoutTitleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontH2().createFontSize().resolve()
        )
        // wrapTypeface receives the view's current typeface taken from the inflated layout.
        binding.feedbackFormMessageScreenshotLayoutTitleTextView.typeface =
            design.fontH2().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutTitleTextView.typeface)

        binding.feedbackFormMessageScreenshotLayoutMessageTextView.setTextColorType(design.text01Color())
        binding.feedbackFormMessageScreenshotLayoutMessageTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP1().createFontSize().resolve()
        )
        binding.feedbackFormMessageScreenshotLayoutMessageTextView.typeface =
            design.fontP1().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutMessageTextView.typeface)

        binding.feedbackFormMessageScreenshotLayoutNegativeButton.setTextColorType(design.text01Color())
        binding.feedbackFormMessageScreenshotLayoutNegativeButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontBtn().createFontSize().resolve()
        )
        binding.feedbackFormMessageScreenshotLayoutNegativeButton.typeface =
            design.fontBtn().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutNegativeButton.typeface)

        binding.feedbackFormMessageScreenshotLayoutPositiveButton.setTextColorType(design.text01Color())
        binding.feedbackFormMessageScreenshotLayoutPositiveButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontBtn().createFontSize().resolve()
        )
        binding.feedbackFormMessageScreenshotLayoutPositiveButton.typeface =
            design.fontBtn().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutPositiveButton.typeface)

        binding.feedbackFormMessageScreenshotLayoutOKButton.setTextColorType(design.text01Color())
        binding.feedbackFormMessageScreenshotLayoutOKButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontBtn().createFontSize().resolve()
        )
        binding.feedbackFormMessageScreenshotLayoutOKButton.typeface =
            design.fontBtn().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutOKButton.typeface)

        // Only the buttons visible for each type get a listener: yes and no for the permission and
        // delete types, and OK for the maximum-number type.
        when (dialogType) {
            DialogType.EXT_STORAGE_PERMISSION,
            DialogType.DELETE_FROM_GALLERY,
            DialogType.DELETE_SCREENSHOT -> {
                binding.feedbackFormMessageScreenshotLayoutNegativeButton.setOnClickListener {
                    onNegativeClick(this)
                }
                binding.feedbackFormMessageScreenshotLayoutPositiveButton.setOnClickListener {
                    onPositiveClick(this)
                }
            }
            DialogType.MAX_SCREENSHOT_NUMBER -> {
                binding.feedbackFormMessageScreenshotLayoutOKButton.setOnClickListener {
                    onCloseClick(this)
                }
            }
        }

        // setContentView comes after all setup, so the dialog shows the fully styled binding root.
        setContentView(binding.root)
    }

    /**
     * Обработчик нажатия кнопки закрыть
     * @param dialog диалог
     */
    private fun onCloseClick(dialog: FeedbackMessageDialog) {
        // Closes the dialog without calling onDismissListener.
        dialog.cancel()
    }

    /**
     * Обработчик нажатия кнопки нет
     * @param dialog диалог
     */
    private fun onNegativeClick(dialog: FeedbackMessageDialog) {
        // Declining also only cancels the dialog and leaves onDismissListener uncalled.
        dialog.cancel()
    }

    /**
     * Обработчик нажатия кнопки да
     * @param dialog диалог
     */
    private fun onPositiveClick(dialog: FeedbackMessageDialog) {
        // cancel runs first, so the dialog is already closing when the callback fires; a null
        // listener is skipped.
        dialog.cancel()
        onDismissListener?.invoke()
    }
}
