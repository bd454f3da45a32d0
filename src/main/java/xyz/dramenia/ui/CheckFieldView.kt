/*
 * Renders a multi-select check field whose selection state lives in an OptionsAdapter. onInflate
 * builds the views through CheckFieldFactory, takes shared collaborators from the page component
 * and styles the error, star and label text. CheckFieldListener turns the selected ids into
 * fieldResult. onValueChanged restores checked options from a comma-separated id string, and
 * saveValue writes the same format back. onInflate has to run first, because the other methods
 * read lateinit properties it assigns.
 */
package xyz.dramenia.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult

internal class CheckFieldView(field: Field,
                     private val pagesComponent: PagesComponent
) : FormField(field) {

    private lateinit var uxFormCheckLayoutBinding: FeedbackFormCheckLayoutBinding
    private val listener = CheckFieldListener(this)
    lateinit var uxFormCheckGroupWrapper: OptionsAdapter

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        val result = FeedbackFormCheckLayoutBinding.inflate(layoutInflater)

        // These casts assume pagesComponent is a CampaignSession and that each provider returns
        // the named type; if not, they throw ClassCastException.
        val f = CheckFieldFactory(
            (pagesComponent as CampaignSession).parentComponent,
            pagesComponent.moduleInstance,
            pagesComponent.self,
            field,
            result,
            listener
        )

        onTransformChangeListener = (pagesComponent.self).viewProvider.get() as OnTransformChangeListener
        binding = f.statusProvider.get()
        sharedPrefApi = (pagesComponent.parentComponent).loggerProvider.get() as FeedbackPreferences
        design = (pagesComponent.moduleInstance).session
        uxFormCheckLayoutBinding = result
        uxFormCheckGroupWrapper = f.presenterProvider.get() as OptionsAdapter
        // Starts with no value; CheckFieldListener fills it in on validation.
        fieldResult = FieldResult<Any?>(field)

        result.formCheckErrorTextView.apply {
            setTextColorType(design.errorColorPrimary())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve())
            typeface = design.fontP2().wrapTypeface(typeface)
        }

        result.formCheckStarTextView.apply {
            setTextColorType(design.errorColorPrimary())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
            typeface = design.fontH2().wrapTypeface(typeface)
            // Only an exact true shows the star; null or false leaves the inflated visibility
            // unchanged.
            if (field.required == true) visibility = View.VISIBLE
        }

        result.formCheckTextView.apply {
            setTextColorType(design.text01Color())
            // The label is hidden when the field has no text.
            visibility = if (field.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = field.value
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
            typeface = design.fontH2().wrapTypeface(typeface)
        }

        return result.root
    }

    override fun onValueChanged(data: String) {
        // Check every option whose id is listed in the comma-separated value.
        val vs = data.split(",")
        uxFormCheckGroupWrapper.visitOptions {
            vs.forEach { v ->
                if (it.option.id == v) {
                    it.checked = true
                    it.checkButtonLayout.background = it.checkedLayoutBackground
                    it.checkButtonIcon.setImageDrawable(it.checkButtonLayoutChecked)
                    it.checkButtonText.setTextColor(it.design.text01Color().getColorInt())
                    it.onCheckButtonChangeListener.onResult(it)
                }
            }
        }
    }

    override fun showWarning(warning: String) {
        // Visibility follows warningPending, not the warning text, so the text is set even when it
        // stays hidden.
        uxFormCheckLayoutBinding.formCheckErrorTextView.visibility = if(warningPending) View.VISIBLE else View.GONE
        uxFormCheckLayoutBinding.formCheckErrorTextView.text = warning
        uxFormCheckGroupWrapper.visitOptions {
            // With a pending warning, every option shows the error background; without one,
            // checked options get their checked look back and the rest refresh.
            if (warningPending) it.checkButtonLayout.background = it.checkedLayoutError
            else {
                if (it.checked) {
                    it.checkButtonLayout.background = it.checkedLayoutBackground
                    it.checkButtonIcon.setImageDrawable(it.checkButtonLayoutChecked)
                }
                else it.updateState()
            }
        }
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if (!visible) {
            // Records whether any option was checked before its updateState call; the group is
            // revalidated only in that case.
            var result = false
            uxFormCheckGroupWrapper.visitOptions {
                if (!result && it.checked) result = true
                it.updateState()
            }
           if(result) uxFormCheckGroupWrapper.onGroupChangeListener.validate()
        }
    }

    override fun saveValue(data: String) {
        // The data argument is ignored; selected ids [a, c] are saved as "a,c", and nothing is
        // saved when none are selected.
        if(uxFormCheckGroupWrapper.getSelectedIds().isNotEmpty())
            super.saveValue(uxFormCheckGroupWrapper.getSelectedIds().joinToString(","))
    }
}
