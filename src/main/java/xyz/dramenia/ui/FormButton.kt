package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import feedback.shared.sdk.api.network.entities.Button
import ru.ixrenia.sdk.R

/**
 * Button controller that routes clicks to the form's fields/buttons change listener; usable only
 * after bindView has run.
 */
internal class FormButton(
    button: Button,
    private val pagesComponent: PagesComponent,
) : ButtonController(button) {

    override val layoutId: Int = R.layout.feedback_form_button_layout

    private val layoutIdAlias = R.layout.feedback_form_button_layout

    private val buttonChangeListener = FormButtonChangeListener(this)

    private val buttonClickListener = FormButtonClickListener(this)

    private lateinit var mUxFormButton: AppCompatTextView

    private class FormButtonClickListener(private val button: FormButton) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Clicks go through the change listener so every click is reported as this button to
            // onFieldsButtonsChangeListener.
            button.buttonChangeListener.validate()
        }
    }

    private class FormButtonChangeListener(private val button: FormButton) : Refreshable {

        override fun validate() {
            button.onFieldsButtonsChangeListener.onButtonClicked(button)
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        mUxFormButton.isEnabled = !isEnabled
    }

    override fun bindView(rootView: View) {
        // inject must run first: the listener and design tokens assigned next come from the
        // component it returns.
        val campaignComponent = pagesComponent.inject(button, rootView)

        onFieldsButtonsChangeListener = campaignComponent.onFieldsButtonsChangeListener
        design = campaignComponent.designTokens
        view = rootView
        // mUxFormButton is lateinit and assigned only here, so setEnabled before bindView throws
        // UninitializedPropertyAccessException.
        mUxFormButton = rootView.findViewById<AppCompatTextView>(R.id.feedbackFormButton).apply {
            setTextColor(
                design.buttonTextColor().let {
                    ColorStateList.valueOf(it.color.intValue)
                }
            )
            // A null value keeps whatever text the layout defines.
            button.value?.let {
                text = it
            }

            // Disabled state uses the accent color at half alpha: (255 * 0.5f).toInt() = 127,
            // since 127.5 is truncated.
            background = ShapeDrawableBuilder()
                .rectangleShape()
                .cornerRadius(design.buttonCornerRadius().size.pxValue.toInt())
                .pressedColor(design.accentColor().color.intValue)
                .disabledColor(
                    ColorUtils.setAlphaComponent(
                        design.accentColor().color.intValue,
                        (255 * 0.5f).toInt()
                    )
                )
                .solidColor(design.buttonBackgroundColor().color.intValue)
                .build()

            // Font size is applied in raw pixels because pxValue is already in pixels, so no
            // density scaling is added.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.buttonFont().fontSize().size.pxValue)
            typeface = design.buttonFont().wrapTypeface(this.typeface)
            setOnClickListener(buttonClickListener)
        }
    }
}
