/*
 * Binds and styles a form button and routes its clicks to the session's change listener. bindView
 * takes that listener and the theme from the owning CampaignSession, then sets colors, the rounded
 * background, the font and the click handler. A click calls FormButtonChangeListener.validate,
 * which passes this button to component.onUpdateFromButton.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import feedback.shared.sdk.api.network.entities.Button
import ru.ixrenia.sdk.R

internal class FormButton(
    button: Button,
    private val pagesComponent: PagesComponent,
) : ButtonController(button) {

    override val layoutId: Int = R.layout.feedback_form_button_layout

    /**
     * Holds the same resource id as layoutId.
     */
    val layoutIdAlias = R.layout.feedback_form_button_layout

    private val buttonChangeListener = FormButtonChangeListener(this)

    private val buttonClickListener = FormButtonClickListener(this)

    private lateinit var mUxFormButton: AppCompatTextView

    /**
     * The click is forwarded to the change listener, so a tap and a direct validate() call take
     * the same path.
     */
    private class FormButtonClickListener(private val button: FormButton) : View.OnClickListener {

        override fun onClick(v: View?) {
            button.buttonChangeListener.validate()
        }
    }

    private class FormButtonChangeListener(private val button: FormButton) : Refreshable {

        override fun validate() {
            button.component.onUpdateFromButton(button)
        }
    }

    /**
     * true disables the view and false enables it.
     */
    override fun setDisabled(isDisabled: Boolean) {
        mUxFormButton.isEnabled = !isDisabled
    }

    override fun bindView(rootView: View) {
        // The listener and design tokens come from the session the button belongs to.
        val session = pagesComponent as CampaignSession

        component = session.viewProvider.get() as OnTransformChangeListener
        theme = session.moduleInstance.session
        view = rootView
        // mUxFormButton is lateinit and assigned only here, so setDisabled before bindView throws
        // UninitializedPropertyAccessException.
        mUxFormButton = rootView.findViewById<AppCompatTextView>(R.id.feedbackFormButton).apply {
            setTextColor(
                theme.btnTextColor().let {
                    ColorStateList.valueOf(it.getColorInt())
                }
            )
            // The text is set only when button.value is non-null; otherwise the layout's text
            // stays.
            button.value?.let {
                text = it
            }

            background = ShapeDrawableBuilder()
                .setRectangleShape()
                .setCornerRadius(theme.btnBorderRadius().resolve().toInt())
                .apply {
                    pressedColor = theme.mainColor().getColorInt()
                    // Uses the main color at half opacity: 255 × 0.5f = 127.5, which truncates to
                    // an alpha of 127.
                    disabledColor = ColorUtils.setAlphaComponent(
                        theme.mainColor().getColorInt(),
                        (255 * 0.5f).toInt()
                    )
                    params.solidColor = theme.btnBgColor().getColorInt()
                }
                .build()

            // The resolved font size is in pixels, so COMPLEX_UNIT_PX stops Android from scaling
            // it again as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.fontBtn().createFontSize().resolve())
            typeface = theme.fontBtn().wrapTypeface(this.typeface)
            setOnClickListener(buttonClickListener)
        }
    }
}
