/*
 * Form field showing a five-option smiley rating that records the chosen index as its result and
 * styles its labels from the campaign design. onInflate inflates the layout, builds a per-field
 * component through FormFactoryModule and takes the change listener, binding, preferences, design
 * and smile button wrapper from it. The other methods read those lateinit values, so onInflate
 * must run first. Each selection change reaches SmilesFormListener.validate, which writes the
 * first selected value into fieldResult and notifies the change listener, while onValueChanged,
 * setVisible and showWarning drive the button group from outside.
 */
package xyz.dramenia.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import dagger.internal.Preconditions
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult
import ru.ixrenia.sdk.R

internal class SmilesFormField constructor(
    field: Field,
    private val pagesComponent: PagesComponent
) : FormField(field) {

    private val formListener = SmilesFormListener()

    lateinit var smilesGroupWrapper: SmileButtons
    private lateinit var uxFormSmilesLayoutBinding: RadioBinding

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        return RadioBinding.inflate(layoutInflater).apply {
            // Builds the smiles component and injects its dependencies into this field
            val pages = pagesComponent as CampaignSession
            val sdkComponent = pages.parentComponent
            val session = pages.moduleInstance
            val campaignSession = pages.self
            // checkNotNull throws NullPointerException on a null argument before the component is
            // built.
            Preconditions.checkNotNull(field)
            Preconditions.checkNotNull(this)
            Preconditions.checkNotNull(formListener)
            val smilesComponent = FormFactoryModule(sdkComponent, session, campaignSession, field, this, formListener)
            onTransformChangeListener = campaignSession.viewProvider.get() as OnTransformChangeListener
            binding = smilesComponent.bindingProvider.get() as ViewBinding
            sharedPrefApi = sdkComponent.loggerProvider.get() as FeedbackPreferences
            design = session.session
            smilesGroupWrapper = smilesComponent.presenterProvider.get() as SmileButtons
            uxFormSmilesLayoutBinding = this
            // Each inflation replaces the result object with a new one for this field.
            fieldResult = FieldResult<Any?>(field)

            errorTextView.apply {
                setTextColorType(design.errorColorPrimary())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve())
                typeface = design.fontP2().wrapTypeface(typeface)
            }

            textView.apply {
                val value = field.value
                // The title is hidden when the field text is null or empty.
                visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = field.value
                setTextColorType(design.text01Color())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
                typeface = design.fontH2().wrapTypeface(typeface)
            }

            starTextView.apply {
                setTextColorType(design.errorColorPrimary())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
                typeface = design.fontH2().wrapTypeface(typeface)
                // The star only becomes visible for required fields; otherwise its layout
                // visibility is kept as inflated.
                if (field.required == true) {
                    visibility = View.VISIBLE
                }
            }

            // Button row width is fixed per presentation: 280 dp in a popup, 328 dp in a bottom
            // sheet; other campaign types keep the layout's own width.
            when (campaignType) {
                CampaignType.POPUP -> {
                    buttonsLayout.layoutParams.width = 280.dpToPx()
                }
                CampaignType.BOTTOM_SHEET -> {
                    buttonsLayout.layoutParams.width = 328.dpToPx()
                }
                else -> {}
            }
        }.root
    }

    override fun showWarning(warning: String) {
        // The error text shows only while warningPending is set, but its text is replaced either
        // way.
        if (warningPending) {
            uxFormSmilesLayoutBinding.errorTextView.visibility = View.VISIBLE
        } else {
            uxFormSmilesLayoutBinding.errorTextView.visibility = View.GONE
        }
        uxFormSmilesLayoutBinding.errorTextView.setText(warning)
        val wrapper = smilesGroupWrapper
        val showError = warningPending
        // With a pending warning every smile shows its second image; otherwise hideSecondImage is
        // called on each.
        for (button in wrapper.buttons) {
            if (showError) {
                button.secondImage.visibility = View.VISIBLE
            } else {
                button.hideSecondImage()
            }
        }
    }

    override fun onValueChanged(data: String) {
        val wrapper = smilesGroupWrapper
        // Maps a stored index to a smile, e.g. "3" checks the happy button; numbers outside 0..4
        // check nothing, and non-numeric text throws NumberFormatException.
        when (data.toInt()) {
            0 -> wrapper.group.check(R.id.feedbackFormSmilesAngryButton)
            1 -> wrapper.group.check(R.id.feedbackFormSmilesMadButton)
            2 -> wrapper.group.check(R.id.feedbackFormSmilesConfusedButton)
            3 -> wrapper.group.check(R.id.feedbackFormSmilesHappyButton)
            4 -> wrapper.group.check(R.id.feedbackFormSmilesInLoveButton)
        }
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if (visible) return
        val wrapper = smilesGroupWrapper
        // When the field is hidden, -1 is passed to the group as "no button" to drop the
        // selection.
        wrapper.group.check(-1)
        for (button in wrapper.buttons) {
            // Restores full opacity on the first image of each unchecked button.
            if (!button.layout.isChecked) {
                button.firstImage.alpha = 1.0f
            }
        }
    }

    /**
     * The argument is ignored; the first selected smile value is saved instead, and nothing is
     * saved when no smile is selected.
     */
    override fun saveValue(data: String) {
        if (smilesGroupWrapper.getSelectedValues().isNotEmpty()) {
            super.saveValue(smilesGroupWrapper.getSelectedValues()[0])
        }
    }

    inner class SmilesFormListener : Refreshable {
        override fun validate() {
            // Example: a selected value "2" is stored as the Int 2; with no selection the stored
            // value is null.
            val values = smilesGroupWrapper.getSelectedValues()
            if (values.isNotEmpty()) {
                fieldResult.setFieldValue(values[0].toInt())
            } else {
                fieldResult.setFieldValue(null)
            }
            // Any shown warning is cleared on every selection change before the form is notified.
            clearWarning()
            onTransformChangeListener.onFieldChanged(this@SmilesFormField)
        }
    }
}
