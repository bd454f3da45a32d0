/*
 * A form field that shows a rating widget and keeps the chosen value in fieldResult. onInflate
 * must run first: it inflates the layout, fills the lateinit collaborators from the session and
 * styles every text from design. After that, widget progress flows through RatingListener into
 * fieldResult, clears the warning and notifies the change listener. saveValue, showWarning and
 * setVisible then read the widget's selected rating and thumb state.
 */
package xyz.dramenia.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult
import javax.inject.Inject

/**
 * Класс поля для заполнения рейтинга.
 */
internal class RatingView(
    field: Field,
    private val pagesComponent: PagesComponent
) :
    FormField(field) {
    /**
     * Both are assigned in onInflate rather than by injection here, so any method that touches
     * them before onInflate throws.
     */
    @Inject
    lateinit var uxFormRatingWrapper: RatingWidget
    @Inject
    lateinit var uxFormRatingLayoutBinding: LayoutFeedbackFormRatingLayoutBinding
    /**
     * Created with the field and handed to the holder, so the widget's progress reports reach this
     * field.
     */
    private val listener: RatingListener = RatingListener(this)

    override fun onInflate(
        campaignType: CampaignType,
        inflater: LayoutInflater
    ): LinearLayout {
        val binding = LayoutFeedbackFormRatingLayoutBinding.inflate(inflater, null, false)


        // Throws ClassCastException if pagesComponent is not a CampaignSession.
        val session = pagesComponent as CampaignSession
        // Inside let, the bare name binding is the local layout binding, while this.binding is the
        // inherited property that receives the presenter.
        ListViewComponentHolder(session.parentComponent, session.moduleInstance, session, field, binding, listener).let {
            onTransformChangeListener = session.viewProvider.get() as OnTransformChangeListener
            this.binding = it.presenterProvider.get()
            sharedPrefApi = session.parentComponent.loggerProvider.get() as FeedbackPreferences
            design = session.moduleInstance.session
            uxFormRatingWrapper = it.viewProvider.get()
            uxFormRatingLayoutBinding = binding
        }

        // A fresh result is made on each inflate, so inflating again drops any earlier value.
        fieldResult = FieldResult<Any?>(field)

        binding.apply {
            feedbackFormRatingErrorTextView.setTextColorType(design.errorColorPrimary())
            feedbackFormRatingErrorTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve()
            )
            feedbackFormRatingErrorTextView.typeface =
                design.fontP2().wrapTypeface(feedbackFormRatingErrorTextView.typeface)

            feedbackFormRatingTextView.setTextColorType(design.text01Color())
            feedbackFormRatingTextView.text = field.value
            // A null or empty value hides the caption entirely instead of leaving an empty line.
            feedbackFormRatingTextView.visibility = if (field.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            feedbackFormRatingTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve()
            )
            feedbackFormRatingTextView.typeface =
                design.fontH2().wrapTypeface(feedbackFormRatingTextView.typeface)
        }

        binding.feedbackFormRatingWidgetLayout.apply {
            feedbackFormRatingWidgetNegativeTextView.setTextColorType(design.text03Color())
            feedbackFormRatingWidgetNegativeTextView.text = field.messages?.negative
            feedbackFormRatingWidgetNegativeTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve()
            )
            feedbackFormRatingWidgetNegativeTextView.typeface =
                design.fontP2().wrapTypeface(feedbackFormRatingWidgetNegativeTextView.typeface)

            // The star lives on the outer binding, so it is reached explicitly from inside the
            // widget layout's apply.
            binding.feedbackFormRatingStarTextView.setTextColorType(design.errorColorPrimary())
            binding.feedbackFormRatingStarTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve()
            )
            binding.feedbackFormRatingStarTextView.typeface =
                design.fontH2().wrapTypeface(binding.feedbackFormRatingStarTextView.typeface)
            // When required is null or false, the star keeps the visibility the layout gives it.
            if (field.required == true) {
                binding.feedbackFormRatingStarTextView.visibility = View.VISIBLE
            }

            feedbackFormRatingWidgetPositiveTextView.setTextColorType(design.text03Color())
            feedbackFormRatingWidgetPositiveTextView.text = field.messages?.positive
            feedbackFormRatingWidgetPositiveTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve()
            )
            feedbackFormRatingWidgetPositiveTextView.typeface =
                design.fontP2().wrapTypeface(feedbackFormRatingWidgetPositiveTextView.typeface)
        }
        return binding.root
    }

    /**
     * The data argument is ignored; the widget's selected rating is saved as text, and with no
     * selection super.saveValue is not called at all.
     */
    override fun saveValue(data: String) {
        if (uxFormRatingWrapper.selectedRating == null) {
            return
        }
        super.saveValue(uxFormRatingWrapper.selectedRating.toString())
    }

    override fun showWarning(warning: String) {
        // The error text is shown only while warningPending is true, but its text is replaced in
        // both cases.
        if (warningPending) {
            uxFormRatingLayoutBinding.feedbackFormRatingErrorTextView.visibility = View.VISIBLE
        } else {
            uxFormRatingLayoutBinding.feedbackFormRatingErrorTextView.visibility = View.GONE
        }
        uxFormRatingLayoutBinding.feedbackFormRatingErrorTextView.text = warning

        val style: UxFbColorProvider
        // There are three cases. When a warning is pending, the widget is marked settled with the
        // rated thumb and an error tint. When it is not pending but the widget was settled, it is
        // unsettled with the drag thumb and the main colour. Otherwise the method returns without
        // tinting.
        if (warningPending) {
            uxFormRatingWrapper.settled = warningPending
            uxFormRatingWrapper.applyThumb(uxFormRatingWrapper.ratedThumb)
            style = uxFormRatingWrapper.design.errorColorPrimary()
        } else if (uxFormRatingWrapper.settled) {
            uxFormRatingWrapper.settled = warningPending
            uxFormRatingWrapper.applyThumb(uxFormRatingWrapper.dragThumb)
            style = uxFormRatingWrapper.design.mainColor()
        } else {
            return
        }

        // Alpha 77 of 255 is about 30% opacity.
        uxFormRatingWrapper.tintProgress(
            ColorUtils.setAlphaComponent(
                style.getColorInt(),
                // ~30% opacity
                77
            )
        )
    }

    override fun onValueChanged(data: String) {
        // Throws NumberFormatException for non-integer text, for example "4" sets 4 but "" fails.
        uxFormRatingWrapper.setRating(data.toInt())
    }


    override fun setVisible(isVisible: Boolean) {
        super<FormField>.setVisible(isVisible)
        // On hide, a selected rating first resets the drag flag, thumb and tint; the selection is
        // then cleared whether or not one existed.
        if (!isVisible) {
            uxFormRatingWrapper.selectedRating?.let { lastProgress ->
                uxFormRatingWrapper.dragging = false
                uxFormRatingWrapper.applyThumb(uxFormRatingWrapper.idleThumb)
                uxFormRatingWrapper.tintProgress(
                    ColorUtils.setAlphaComponent(
                        uxFormRatingWrapper.design.mainColor().getColorInt(),
                        // ~30% opacity
                        77
                    )
                )
            }
            uxFormRatingWrapper.selectedRating = null
        }
    }

    /**
     * Слушатель изменения значения рейтинга.
     */
    class RatingListener(private val ratingField: RatingView) : ProgressCallback {
        /**
         * The value is stored before the listener is notified, so the listener sees the new
         * rating.
         */
        override fun onProgress(progress: Int) {
            ratingField.fieldResult.setFieldValue(progress)

            ratingField.clearWarning()
            ratingField.onTransformChangeListener.onFieldChanged(ratingField)
        }
    }
}
