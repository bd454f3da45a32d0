/*
 * Styles an existing AppCompatEditText as a feedback input field and reports every text change to
 * a StringCallback. Two backgrounds are built from the design tokens: one that changes its border
 * on focus and one with a thicker error-colored border. The init block applies the focus-aware
 * background, sets line limits from the field mode, and attaches the text, touch and editor-action
 * listeners. The companion holds the drawable builder and the listener logic, which take no state
 * from the instance.
 */
package xyz.dramenia.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.ModeType
import ru.ixrenia.sdk.R

internal class FeedbackFieldView(
    val editText: AppCompatEditText,
    field: Field,
    private val design: DesignTokens,
    private val onEditTextChangeValueListener: StringCallback
) {
    /**
     * Focused state uses the main color for the 1dp border and every other state falls back to the
     * input border color. The empty state set must be added last, because it matches any state.
     */
    private val focusedBackground = StateListDrawable()
        .also { bg ->
            val focusedDrawable = createBackground(
                design.inputBgColor().getColorInt(),
                design.mainColor().getColorInt(),
                design.btnBorderRadius().resolve(),
                1.dpToPx()
            )
            val normalDrawable = createBackground(
                design.inputBgColor().getColorInt(),
                design.inputBorderColor().getColorInt(),
                design.btnBorderRadius().resolve(),
                1.dpToPx()
            )
            bg.addState(intArrayOf(android.R.attr.state_focused), focusedDrawable)
            bg.addState(intArrayOf(), normalDrawable)
        }

    /**
     * A single-state drawable with a 2dp border in the secondary error color, so it looks the same
     * focused or not.
     */
    val plainBackground = StateListDrawable()
        .also { bg ->
            bg.addState(
                intArrayOf(), createBackground(
                    design.inputBgColor().getColorInt(),
                    design.errorColorSecondary().getColorInt(),
                    design.btnBorderRadius().resolve(),
                    2.dpToPx()
                )
            )
        }

    init {
        applyBackground()
        // SINGLE starts at one line and MULTI at two; any other mode keeps the view's own minimum.
        when (field.mode) {
            ModeType.SINGLE -> editText.minLines = 1
            ModeType.MULTI -> editText.minLines = 2
            else -> Unit
        }
        editText.apply {
            maxLines = 5
            // Turning off horizontal scrolling makes long text wrap, and it grows up to the
            // five-line limit.
            setHorizontallyScrolling(false)
            setOnTouchListener(::handleTouch)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                // Every change is forwarded, including text set through setText, with the full
                // current value rather than the changed span.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    onEditTextChangeValueListener.onText(s.toString())
                override fun afterTextChanged(s: Editable?) = Unit
            })
            setHintTextColor(design.text03Color().getColorInt())
            setTextColorType(design.text01Color())
            setCursorColor(design.mainColor().getColorInt())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP1().createFontSize().resolve())
            typeface = design.fontP1().wrapTypeface(typeface)
            setOnEditorActionListener { v: TextView, actionId: Int, _: KeyEvent? ->
                onEditorAction(editText, v, actionId)
            }
        }
    }

    /** Sets the text as if typed, so the listener sees the value. */
    fun setText(text: String) {
        editText.setText(text)
    }

    fun applyBackground() {
        editText.background = focusedBackground
    }

    companion object {
        /**
         * The corner radius is truncated to whole pixels, so 7.8f becomes 7.
         */
        private fun createBackground(backgroundColor: Int, strokeColor: Int, radius: Float, strokeWidth: Int): Drawable {
            return ShapeDrawableBuilder().setRectangleShape().setCornerRadius(radius.toInt())
                .also {
                    it.params.strokeWidth = strokeWidth
                    it.params.strokeColor = strokeColor
                    it.params.solidColor = backgroundColor
                }.build()
        }

        private fun onEditorAction(editText: AppCompatEditText, @Suppress("UNUSED_PARAMETER") v: TextView, actionId: Int): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ViewUtils.hideKeyboard(editText)
            }
            // Returning false leaves the default editor-action handling in place after the
            // keyboard is hidden.
            return false
        }

        /**
         * Only the comment field is affected: while a finger is down, the parent is told not to
         * steal the gesture, so the field can scroll inside a scrolling container. The parent
         * regains control on ACTION_UP.
         */
        private fun handleTouch(view: View, motionEvent: MotionEvent): Boolean {
            if (view.id == R.id.feedbackFormCommentEditText) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if ((motionEvent.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the EditText still handle the touch itself for cursor placement
            // and focus.
            return false
        }
    }
}
