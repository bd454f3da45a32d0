/*
 * Renders a single-choice form field. onInflate wires the binding, presenter, preferences and
 * design from the CampaignSession, then styles the title, star and subtitle. Selection state lives
 * in RadioGroupWrapper. Its first-change callback reaches RadioFieldListener.validate, which
 * copies the first selected id into fieldResult, clears the warning and notifies the transform
 * listener. onInflate must run before any other method, because the lateinit binding and wrapper
 * are set there.
 */
package xyz.dramenia.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.FieldResult

internal class RadioFieldView(
    field: Field,
    val pagesComponent: PagesComponent
) : FormField(field) {

    lateinit var uxFormRadioLayoutBinding: RadioGroupBinding
    lateinit var radioGroupWrapper: RadioGroupWrapper

    /**
     * This is created at construction, before radioGroupWrapper exists, so it must only read the
     * wrapper after onInflate has run.
     */
    val listener = RadioFieldListener(this)

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        uxFormRadioLayoutBinding = RadioGroupBinding.inflate(layoutInflater)
        // Injects the radio group wrapper and the base field dependencies
        val session = pagesComponent as CampaignSession
        ListComponentHolder(session.parentComponent, session.moduleInstance, session, field, uxFormRadioLayoutBinding, listener).let {
            onTransformChangeListener = session.viewProvider.get() as OnTransformChangeListener
            binding = it.presenterProvider.get()
            sharedPrefApi = session.parentComponent.loggerProvider.get() as FeedbackPreferences
            design = session.moduleInstance.session
            radioGroupWrapper = it.viewProvider.get()
        }

        // This is replaced on each inflate, so a re-inflated field starts from a new result
        // object.
        fieldResult = FieldResult<Any?>(field)

        uxFormRadioLayoutBinding.titleView.apply {
            setTextColorType(design.errorColorPrimary())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP2().createFontSize().resolve())
            typeface = design.fontP2().wrapTypeface(typeface)
        }

        uxFormRadioLayoutBinding.starIcon.apply {
            setTextColorType(design.errorColorPrimary())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
            typeface = design.fontH2().wrapTypeface(typeface)

            // A false or null required leaves the star at its layout default visibility.
            if (field.required == true) visibility = View.VISIBLE
        }

        uxFormRadioLayoutBinding.subtitle.apply {
            setTextColorType(design.text01Color())
            // A null or empty value collapses the subtitle with GONE so it takes no space.
            visibility = if (!field.value.isNullOrEmpty()) View.VISIBLE else View.GONE
            text = field.value
            setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontH2().createFontSize().resolve())
            typeface = design.fontH2().wrapTypeface(typeface)
        }

        return uxFormRadioLayoutBinding.root
    }

    // Warning

    override fun showWarning(warning: String) {
        // warningPending decides visibility. The warning text is set even when hidden, and the
        // wrapper repaints its options to match.
        if (warningPending) {
            uxFormRadioLayoutBinding.titleView.visibility = View.VISIBLE
        } else {
            uxFormRadioLayoutBinding.titleView.visibility = View.GONE
        }

        uxFormRadioLayoutBinding.titleView.text = warning
        radioGroupWrapper.changeWarningState(warningPending)
    }

    // Value

    override fun onValueChanged(data: String) {
        radioGroupWrapper.choiceItem(data)
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)

        // Hiding the field unchecks every option. Showing it again does not restore the earlier
        // choice.
        if (!visible) {
            radioGroupWrapper.clearValues()
        }
    }

    // Save Value

    override fun saveValue(data: String) {
        // The data argument is ignored. The first checked option's id is saved, and nothing is
        // saved when no option is checked.
        val ids = radioGroupWrapper.getSelectedIds()
        if (ids.isNotEmpty()) super.saveValue(ids[0])
    }

    // Selection change listener

    class RadioFieldListener(val owner: RadioFieldView) : Refreshable {

        override fun validate() {
            val selectedIds = owner.radioGroupWrapper.getSelectedIds()
            if (selectedIds.isNotEmpty()) {
                owner.fieldResult.setFieldValue(selectedIds[0])
            } else owner.fieldResult.setFieldValue(null)

            owner.clearWarning()
            owner.onTransformChangeListener.onFieldChanged(owner)
        }
    }
}
