/*
 * Builds and drives a form field that asks for a score on a slider. onInflate must run first: it
 * inflates the layout, pulls the slider wrapper and shared dependencies from the campaign session
 * through a factory, and styles every label from the design. Picks arrive through onValueChanged,
 * which moves the slider and hands the index to the wrapper's change listener.
 * NpsFormListener.onIndex stores the index in fieldResult, clears the warning and reports the
 * change. showWarning and setVisible recolour the slider, and saveValue persists whatever
 * selectedValue holds.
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
 * pagesComponent must be a CampaignSession when onInflate runs, or the cast there throws
 * ClassCastException.
 */
internal class NpsFormView(field: Field, val pagesComponent: PagesComponent) : FormField(field) {

    @Inject
    lateinit var uxFormNpsWrapper: NpsWidget

    @Inject
    lateinit var uxFormNpsLayoutBinding: NpsFormBinding

    /**
     * Created with the view and handed to the factory in onInflate, so that index callbacks wired
     * there reach this form.
     */
    val listener = NpsFormListener(this)

    override fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout {
        // Assigned before the factory is built because the factory takes the binding as an
        // argument.
        uxFormNpsLayoutBinding = NpsFormBinding.inflate(layoutInflater)
        // Injects the slider wrapper, the binding and the shared form dependencies
        val session = pagesComponent as CampaignSession
        NpsFormFactory(session.parentComponent, session.moduleInstance, session, uxFormNpsLayoutBinding, listener).let {
            onTransformChangeListener = session.viewProvider.get() as OnTransformChangeListener
            binding = it.rateFactory.get()
            sharedPrefApi = session.parentComponent.loggerProvider.get() as FeedbackPreferences
            design = session.moduleInstance.session
            uxFormNpsWrapper = it.presenterProvider.get() as NpsWidget
        }
        // A new result object is created on every inflate, so any value held by an earlier result
        // is no longer referenced here.
        fieldResult = FieldResult<Any?>(field)
        uxFormNpsLayoutBinding.errorTextView.setTextColorType(design.errorColorPrimary())
        uxFormNpsLayoutBinding.errorTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP2().createFontSize().resolve()
        )
        uxFormNpsLayoutBinding.errorTextView.typeface =
            design.fontP2().wrapTypeface(uxFormNpsLayoutBinding.errorTextView.typeface)
        uxFormNpsLayoutBinding.textView.setTextColorType(design.text01Color())
        // The question text is hidden when the field value is null or empty, rather than showing a
        // blank line.
        uxFormNpsLayoutBinding.textView.visibility =
            if (field.value.isNullOrEmpty()) View.GONE else View.VISIBLE
        uxFormNpsLayoutBinding.textView.text = field.value
        uxFormNpsLayoutBinding.textView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontH2().createFontSize().resolve()
        )
        uxFormNpsLayoutBinding.textView.typeface =
            design.fontH2().wrapTypeface(uxFormNpsLayoutBinding.textView.typeface)
        uxFormNpsLayoutBinding.wrapper.negativeTextView.setTextColorType(design.text03Color())
        uxFormNpsLayoutBinding.wrapper.negativeTextView.text = field.messages?.negative
        uxFormNpsLayoutBinding.wrapper.negativeTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP2().createFontSize().resolve()
        )
        uxFormNpsLayoutBinding.wrapper.negativeTextView.typeface =
            design.fontP2().wrapTypeface(uxFormNpsLayoutBinding.wrapper.negativeTextView.typeface)
        uxFormNpsLayoutBinding.starTextView.setTextColorType(design.errorColorPrimary())
        uxFormNpsLayoutBinding.starTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontH2().createFontSize().resolve()
        )
        uxFormNpsLayoutBinding.starTextView.typeface =
            design.fontH2().wrapTypeface(uxFormNpsLayoutBinding.starTextView.typeface)
        // The star is made visible only when required is exactly true; null or false keep the
        // layout's default visibility.
        if (field.required == true) {
            uxFormNpsLayoutBinding.starTextView.visibility = View.VISIBLE
        }
        uxFormNpsLayoutBinding.wrapper.positiveTextView.setTextColorType(design.text03Color())
        uxFormNpsLayoutBinding.wrapper.positiveTextView.text = field.messages?.positive
        uxFormNpsLayoutBinding.wrapper.positiveTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP2().createFontSize().resolve()
        )
        uxFormNpsLayoutBinding.wrapper.positiveTextView.typeface =
            design.fontP2().wrapTypeface(uxFormNpsLayoutBinding.wrapper.positiveTextView.typeface)
        return uxFormNpsLayoutBinding.root
    }

    /**
     * The warning text is always set, but it is shown only while warningPending is true. Alpha
     * 0x4D is 77 of 255, about 30% opacity for the track tint.
     */
    override fun showWarning(warning: String) {
        if (warningPending) {
            uxFormNpsLayoutBinding.errorTextView.visibility = View.VISIBLE
        } else {
            uxFormNpsLayoutBinding.errorTextView.visibility = View.GONE
        }
        uxFormNpsLayoutBinding.errorTextView.text = warning
        // Pins the slider in the error look: inactive thumb plus an error-coloured tint.
        if (warningPending) {
            uxFormNpsWrapper.pinned = warningPending
            uxFormNpsWrapper.applyThumb(uxFormNpsWrapper.inactiveThumb)
            ColorUtils.setAlphaComponent(uxFormNpsWrapper.design.errorColorPrimary().getColorInt(), 0x4D)
                .let(uxFormNpsWrapper::applyProgressTint)
        } else if (uxFormNpsWrapper.pinned) {
            uxFormNpsWrapper.pinned = warningPending
            uxFormNpsWrapper.applyThumb(uxFormNpsWrapper.activeThumb)
            ColorUtils.setAlphaComponent(uxFormNpsWrapper.design.mainColor().getColorInt(), 0x4D)
                .let(uxFormNpsWrapper::applyProgressTint)
        }
    }

    override fun onValueChanged(data: String) {
        // data must be a decimal integer or toInt throws NumberFormatException; "7" gives index 7
        // and progress 70.
        val index = data.toInt()
        uxFormNpsWrapper.selectedValue = index
        uxFormNpsWrapper.seekBar.progress = index * 10
        uxFormNpsWrapper.seekBar.thumb = uxFormNpsWrapper.activeThumb
        // A zero offset keeps the thumb drawn from the track edge instead of inset by half its
        // width.
        uxFormNpsWrapper.seekBar.thumbOffset = 0
        ColorUtils.setAlphaComponent(uxFormNpsWrapper.design.mainColor().getColorInt(), 0x4D)
            .let(uxFormNpsWrapper::applyProgressTint)
        uxFormNpsWrapper.onNpsChangeListener.onIndex(index)
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        // Hiding drops the selection, so a later saveValue stores nothing. If a value had been
        // picked, tracking stops and the thumb and tint switch to the idle and error look first.
        if (!visible) {
            with(uxFormNpsWrapper) {
                selectedValue?.let {
                    tracking = false
                    applyThumb(idleThumb)
                    ColorUtils.setAlphaComponent(design.errorColorPrimary().getColorInt(), 0x4D)
                        .let(this::applyProgressTint)
                }
                selectedValue = null
            }
        }
    }

    /**
     * The data argument is ignored: the selected index is saved as text, and nothing is saved
     * while no index is selected.
     */
    override fun saveValue(data: String) {
        if (uxFormNpsWrapper.selectedValue != null) {
            super.saveValue(uxFormNpsWrapper.selectedValue.toString())
        }
    }

    class NpsFormListener(val form: NpsFormView) : IndexCallback {

        /**
         * Stores the value before clearing the warning and notifying, so the change listener sees
         * the updated result.
         */
        override fun onIndex(index: Int) {
            form.fieldResult.setFieldValue(index)
            form.clearWarning()
            form.onTransformChangeListener.onFieldChanged(form)
        }
    }
}
