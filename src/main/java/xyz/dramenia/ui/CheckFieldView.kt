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

        // Everything the view depends on comes from this factory and the session components, so
        // pagesComponent must be a CampaignSession or the cast throws.
        val f = CheckFieldFactory(
            (pagesComponent as CampaignSession).sdkComponentImpl,
            pagesComponent.parentComponentImpl,
            pagesComponent.sessionImpl,
            field,
            result,
            listener
        )

        onTransformChangeListener = (pagesComponent.sessionImpl).transformListenerProvider.get()
        binding = f.bindingProvider.get()
        sharedPrefApi = (pagesComponent.sdkComponentImpl).sharedPrefApiProvider.get()
        design = (pagesComponent.parentComponentImpl).design
        uxFormCheckLayoutBinding = result
        uxFormCheckGroupWrapper = f.groupWrapperProvider.get()
        fieldResult = FieldResult(field)

        result.formCheckErrorTextView.apply {
            applyTextColor(design.errorColor())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.errorFont().size().value.pxValue)
            typeface = design.errorFont().styleTypeface(typeface)
        }

        result.formCheckStarTextView.apply {
            applyTextColor(design.errorColor())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.textFont().size().value.pxValue)
            typeface = design.textFont().styleTypeface(typeface)
            if (field.required == true) visibility = View.VISIBLE
        }

        result.formCheckTextView.apply {
            applyTextColor(design.textColor())
            visibility = if (field.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = field.value
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.textFont().size().value.pxValue)
            typeface = design.textFont().styleTypeface(typeface)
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
                    it.checkButtonLayout.background = it.checkedBackground
                    it.iconView.setImageDrawable(it.checkedIcon)
                    it.textView.setTextColor(it.design.textColor().value.intValue)
                    // Each match notifies the option's check listener, so restoring a saved value
                    // triggers the same handling as a user tap.
                    it.checkChangeListener.onChecked(it)
                }
            }
        }
    }

    override fun showWarning(warning: String) {
        // The error text is shown only while warningPending is set; otherwise it is hidden but its
        // text is still replaced.
        uxFormCheckLayoutBinding.formCheckErrorTextView.visibility = if(warningPending) View.VISIBLE else View.GONE
        uxFormCheckLayoutBinding.formCheckErrorTextView.text = warning
        uxFormCheckGroupWrapper.visitOptions {
            // While a warning is pending every option gets the highlight background, whether it is
            // checked or not.
            if (warningPending) it.checkButtonLayout.background = it.highlightBackground
            else {
                if (it.checked) {
                    it.checkButtonLayout.background = it.checkedBackground
                    it.iconView.setImageDrawable(it.checkedIcon)
                }
                else it.updateState()
            }
        }
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if (!visible) {
            var result = false
            uxFormCheckGroupWrapper.visitOptions {
                // Records whether any option was checked before updateState runs, so the button
                // controller refreshes only when a selection existed.
                if (!result && it.checked) result = true
                it.updateState()
            }
           if(result) uxFormCheckGroupWrapper.buttonController.update()
        }
    }

    override fun saveValue(data: String) {
        // Nothing is saved when no option is selected; the incoming data argument is ignored and
        // the selection is stored comma-joined.
        if(uxFormCheckGroupWrapper.selectedValues().isNotEmpty())
            super.saveValue(uxFormCheckGroupWrapper.selectedValues().joinToString(","))
    }
}
