/*
 * Implements a free-text comment field in a form. onInflate inflates and binds the comment layout,
 * builds a CommentFormComponent from the session's providers, creates an empty FieldResult, and
 * styles the title, required star, hint and error views from the design tokens. Text typed into
 * the field reaches fieldResult through CommentTextListener, which also clears any warning and
 * notifies the transform listener. onInflate must run before saveValue, showWarning,
 * onValueChanged or setVisible, because they read lateinit properties that are assigned during
 * inflation.
 */
package xyz.dramenia.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult
import ru.ixrenia.sdk.R

internal class CommentFormField(
    field: Field,
    private val pagesComponent: PagesComponent,
) : FormField(field) {

    /**
     * An empty string is stored as a null value, so an emptied box counts as no answer rather than
     * as "". The warning is cleared and onFieldChanged is called on every onText, whatever the
     * text.
     */
    private class CommentTextListener(private val owner: CommentFormField) : StringCallback {
        override fun onText(text: String) {
            if (text.isEmpty()) {
                owner.fieldResult.setFieldValue(null)
            } else {
                owner.fieldResult.setFieldValue(text)
            }

            owner.clearWarning()
            owner.onTransformChangeListener.onFieldChanged(owner)
        }
    }

    /**
     * Created once per field from this instance and handed to CommentFormComponent, so the
     * listener writes into this field's fieldResult.
     */
    private val valueListener = CommentTextListener(this)
    private lateinit var mUxFormCommentEditTextWrapper: FeedbackFieldView
    private lateinit var uxFormCommentLayoutBinding: FeedbackFormCommentLayoutBinding

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        // The parent is null and attachToRoot is false, so the caller attaches the returned root
        // itself.
        val rootView = layoutInflater.inflate(
            R.layout.feedback_form_comment_layout,
            null,
            false
        )

        return FeedbackFormCommentLayoutBinding.bind(rootView).let {

            uxFormCommentLayoutBinding = it

            // The cast throws ClassCastException if pagesComponent is any PagesComponent other
            // than a CampaignSession.
            val session = pagesComponent as CampaignSession
            CommentFormComponent(session.parentComponent, session.moduleInstance, session, Placeholder(), field, it, valueListener).apply {
                onTransformChangeListener = session.viewProvider.get() as OnTransformChangeListener
                binding = sheetProvider.get()
                sharedPrefApi = session.parentComponent.loggerProvider.get() as FeedbackPreferences
                design = session.moduleInstance.session
                mUxFormCommentEditTextWrapper = viewModelProvider.get() as FeedbackFieldView
            }

            // A fresh result is created on each inflation, so inflating again replaces the result
            // that held the earlier value.
            fieldResult = FieldResult<Any?>(field = field)

            it.feedbackFormCommentTextView.apply {

                setTextColorType(design.text01Color())

                // A null or empty field.value hides the title with GONE, so it takes up no space.
                visibility = if (!field.value.isNullOrEmpty()) View.VISIBLE else View.GONE
                text = field.value

                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    design.fontH2().createFontSize().resolve()
                )
                typeface = design.fontH2().wrapTypeface(typeface)
            }

            it.feedbackFormCommentEditText.apply {
                // The hint is set only when a placeholder exists; otherwise the layout's own hint
                // stays.
                field.placeholder?.let {
                    hint = it
                }
            }

            it.feedbackFormCommentStarTextView.apply {
                setTextColorType(design.errorColorPrimary())

                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    design.fontH2().createFontSize().resolve()
                )
                typeface = design.fontH2().wrapTypeface(typeface)

                // Only required == true shows the star; false and null leave the layout's default
                // visibility.
                if (field.required == true) {
                    visibility = View.VISIBLE
                }
            }

            it.feedbackFormCommentErrorTextView.apply {
                setTextColorType(design.errorColorPrimary())

                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    design.fontP2().createFontSize().resolve()
                )
                typeface = design.fontP2().wrapTypeface(typeface)
            }

            it.root
        }
    }

    /**
     * The argument is ignored and the current edit text is read instead, with null text treated as
     * "". Super is called only for non-empty text, and super also requires the root to be visible.
     * For example, if "ok" is typed in a visible field, saveValue("x") stores "ok" under field.id.
     */
    override fun saveValue(value: String) {
        if ((mUxFormCommentEditTextWrapper.editText.text?.toString() ?: "").isNotEmpty()) {
            super.saveValue(
                mUxFormCommentEditTextWrapper.editText.text?.toString() ?: ""
            )
        }
    }

    /**
     * The warningPending flag, not the message, decides the state: true shows the plain background
     * and the error text, false restores the normal background and hides the error. clearWarning
     * resets the flag before passing "", so that call takes the else branch.
     */
    override fun showWarning(warningMessage: String) {
        if (warningPending) {
            mUxFormCommentEditTextWrapper.editText.background = mUxFormCommentEditTextWrapper.plainBackground

            uxFormCommentLayoutBinding.feedbackFormCommentErrorTextView.visibility = View.VISIBLE
        } else {
            mUxFormCommentEditTextWrapper.applyBackground()

            uxFormCommentLayoutBinding.feedbackFormCommentErrorTextView.visibility = View.GONE
        }

        uxFormCommentLayoutBinding.feedbackFormCommentErrorTextView.text = warningMessage
    }

    override fun onValueChanged(value: String) {
        mUxFormCommentEditTextWrapper.setText(value)
    }

    /**
     * Hiding the field also empties its text, so a later saveValue stores nothing for it.
     */
    override fun setVisible(isVisible: Boolean) {
        super.setVisible(isVisible)
        if (!isVisible) {
            mUxFormCommentEditTextWrapper.editText.setText("")
        }
    }
}
