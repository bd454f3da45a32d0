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

    /**
     * dialogType must be set before the dialog is shown, because reading the lateinit property
     * here throws if it was never assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FeedbackFormMessageScreenshotLayoutBinding.inflate(activity.layoutInflater)

        val shapeBuilder = binding.feedbackFormMessageScreenshotLayout.shapeAppearanceModel.toBuilder()
        // All four corners use the same radius from the design tokens, so the card is uniformly
        // rounded.
        shapeBuilder.setTopLeftCorner(CornerFamily.ROUNDED, design.cornerRadius().value.getPxValue())
        shapeBuilder.setTopRightCorner(CornerFamily.ROUNDED, design.cornerRadius().value.getPxValue())
        shapeBuilder.setBottomRightCorner(CornerFamily.ROUNDED, design.cornerRadius().value.getPxValue())
        shapeBuilder.setBottomLeftCorner(CornerFamily.ROUNDED, design.cornerRadius().value.getPxValue())
        binding.feedbackFormMessageScreenshotLayout.shapeAppearanceModel = shapeBuilder.build()

        binding.feedbackFormMessageScreenshotLayout.setCardBackgroundColor(
            design.backgroundColor().value.getIntValue()
        )

        when (dialogType) {
            DialogType.EXTERNAL_NO_DIRECTORY -> {
                binding.feedbackFormMessageScreenshotLayoutTitleTextView.setText(R.string.feedback_screenshots_ext_storage_permission_title);
                // This type has only a title, so the message view is removed from layout entirely
                // rather than left as empty space.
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
            DialogType.DELETE_CONFIRM,
            DialogType.DELETE_FROM_FOLDER_CONFIRM -> {
                binding.feedbackFormMessageScreenshotLayoutTitleTextView.setText(R.string.feedback_screenshots_delete_title);

                binding.feedbackFormMessageScreenshotLayoutMessageTextView.setText(
                    if (dialogType == DialogType.DELETE_FROM_FOLDER_CONFIRM)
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
            DialogType.MAX_SCREENSHOTS_REACHED -> {
                binding.feedbackFormMessageScreenshotLayoutTitleTextView.setText(R.string.feedback_screenshots_max_screenshot_number_title);

                binding.feedbackFormMessageScreenshotLayoutMessageTextView.setText(R.string.feedback_screenshots_max_screenshot_number_message)

                // INVISIBLE rather than GONE keeps the two buttons' space in the layout while only
                // the single OK button is shown.
                binding.feedbackFormMessageScreenshotLayoutNegativeButton.visibility = View.INVISIBLE
                binding.feedbackFormMessageScreenshotLayoutPositiveButton.visibility = View.INVISIBLE
                binding.feedbackFormMessageScreenshotLayoutOKButton.visibility = View.VISIBLE
                binding.feedbackFormMessageScreenshotLayoutOKButton.applyTextStyle(
                    R.string.feedback_screenshots_understand,
                    design
                )
            }
        }

        // Font and colour styling runs after the per-type texts are set and applies to every view,
        // including the OK button, whether or not it is visible.
        binding.feedbackFormMessageScreenshotLayoutTitleTextView.setTextColorType(design.textColorType())
        binding.feedbackFormMessageScreenshotLayoutTitleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.titleFont().createFontSize().value.getPxValue().toFloat()
        )
        // wrapTypeface is given the view's current typeface, so the title font is derived from
        // whatever the layout already set.
        binding.feedbackFormMessageScreenshotLayoutTitleTextView.typeface =
            design.titleFont().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutTitleTextView.typeface)

        binding.feedbackFormMessageScreenshotLayoutMessageTextView.setTextColorType(design.textColorType())
        binding.feedbackFormMessageScreenshotLayoutMessageTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.messageFont().createFontSize().value.getPxValue().toFloat()
        )
        binding.feedbackFormMessageScreenshotLayoutMessageTextView.typeface =
            design.messageFont().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutMessageTextView.typeface)

        binding.feedbackFormMessageScreenshotLayoutNegativeButton.setTextColorType(design.textColorType())
        binding.feedbackFormMessageScreenshotLayoutNegativeButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.buttonFont().createFontSize().value.getPxValue().toFloat()
        )
        binding.feedbackFormMessageScreenshotLayoutNegativeButton.typeface =
            design.buttonFont().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutNegativeButton.typeface)

        binding.feedbackFormMessageScreenshotLayoutPositiveButton.setTextColorType(design.textColorType())
        binding.feedbackFormMessageScreenshotLayoutPositiveButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.buttonFont().createFontSize().value.getPxValue().toFloat()
        )
        binding.feedbackFormMessageScreenshotLayoutPositiveButton.typeface =
            design.buttonFont().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutPositiveButton.typeface)

        binding.feedbackFormMessageScreenshotLayoutOKButton.setTextColorType(design.textColorType())
        binding.feedbackFormMessageScreenshotLayoutOKButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.buttonFont().createFontSize().value.getPxValue().toFloat()
        )
        binding.feedbackFormMessageScreenshotLayoutOKButton.typeface =
            design.buttonFont().wrapTypeface(binding.feedbackFormMessageScreenshotLayoutOKButton.typeface)

        // Click listeners are attached only to the buttons that the first branch left visible for
        // this type.
        when (dialogType) {
            DialogType.EXTERNAL_NO_DIRECTORY,
            DialogType.DELETE_FROM_FOLDER_CONFIRM,
            DialogType.DELETE_CONFIRM -> {
                binding.feedbackFormMessageScreenshotLayoutNegativeButton.setOnClickListener {
                    onNegativeClick(this)
                }
                binding.feedbackFormMessageScreenshotLayoutPositiveButton.setOnClickListener {
                    onPositiveClick(this)
                }
            }
            DialogType.MAX_SCREENSHOTS_REACHED -> {
                binding.feedbackFormMessageScreenshotLayoutOKButton.setOnClickListener {
                    onCloseClick(this)
                }
            }
        }

        // The content view is set only after every view is configured.
        setContentView(binding.root)
    }

    /**
     * Обработчик нажатия кнопки закрыть
     * @param dialog диалог
     */
    private fun onCloseClick(dialog: FeedbackMessageDialog) {
        // Closing cancels without calling onDismissListener.
        dialog.cancel()
    }

    /**
     * Обработчик нажатия кнопки нет
     * @param dialog диалог
     */
    private fun onNegativeClick(dialog: FeedbackMessageDialog) {
        // Declining cancels without calling onDismissListener, so the action is not confirmed.
        dialog.cancel()
    }

    /**
     * Обработчик нажатия кнопки да
     * @param dialog диалог
     */
    private fun onPositiveClick(dialog: FeedbackMessageDialog) {
        // Only the positive button reaches onDismissListener, and it runs after the dialog is
        // cancelled.
        dialog.cancel()
        onDismissListener?.invoke()
    }
}
