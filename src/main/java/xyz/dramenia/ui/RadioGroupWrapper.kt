/*
 * Builds one RadioOptionView per field option inside the radio group and answers queries about
 * which ones are checked. The group's first-change callback forwards to onGroupChangeListener only
 * if some option is checked. choiceItem, clearValues and changeWarningState drive checked state
 * and option backgrounds.
 */
package xyz.dramenia.ui

import android.view.LayoutInflater
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.Option
import feedback.shared.sdk.utils.exradiolayout.CompoundFrameLayoutRadioGroup
import feedback.shared.sdk.utils.exradiolayout.RadioFrameLayout
import ru.ixrenia.sdk.R

internal class RadioGroupWrapper (
    val binding: RadioGroupBinding,
    val design: DesignTokens,
    val onGroupChangeListener: Refreshable,
    field: Field,
) {
    /**
     * These are kept in option order, parallel to the group's child views added by addOption.
     */
    val buttons: MutableList<RadioOptionView> = mutableListOf()

    val group: CompoundFrameLayoutRadioGroup
        get() = binding.feedbackFormRadioGroup

    init {
        group.setOnFirstChangeListener(RadioGroupChangeListener(this))

        // A null options list leaves the group empty, so getSelectedIds returns an empty array.
        field.options?.forEach(::addOption)
    }

    internal class RadioGroupChangeListener(val owner: RadioGroupWrapper) :
        CompoundFrameLayoutRadioGroup.OnFirstChangeListener {

        override fun onFirstChange() {
            owner.apply {
                buttons.forEach {
                    // validate runs once for each checked button, so zero checked buttons produce
                    // no call.
                    if (it.layout.isChecked) onGroupChangeListener.validate()
                }
            }
        }
    }

    fun getSelectedIds(): Array<String> {
        val array = mutableListOf<String>()
        buttons.forEach {
            if (it.layout.isChecked) {
                array.add(it.option.id)
            }
        }
        return array.toTypedArray()
    }

    fun choiceItem(value: String) {
        buttons.forEach {
            // Matches by option id. An unknown value checks nothing, and earlier checks are not
            // cleared here.
            if (it.option.id == value)
                it.layout.isChecked = true
        }
    }

    fun clearValues() {
        // -1 clears the current selection
        group.check(-1)

        buttons.forEach {
            // Only buttons that report unchecked after the reset are restyled through applyState.
            if (!it.layout.isChecked) it.applyState()
        }
    }

    fun changeWarningState(warningPending: Boolean) {
        buttons.forEach {
            // A pending warning paints every option with the error background, whatever its
            // checked state.
            if (warningPending) {
                it.container.background = it.backgroundError
            } else {
                if (it.layout.isChecked) {
                    it.container.background = it.backgroundChecked
                    it.iconView.setImageDrawable(it.iconChecked)
                } else {
                    it.applyState()
                }
            }
        }
    }

    fun addOption(option: Option) {
        val view = LayoutInflater.from(group.context).inflate(R.layout.feedback_form_radio_button, group, false)
            as RadioFrameLayout
        buttons.add(RadioOptionView(view, option, design, onGroupChangeListener))
        group.addView(view)
    }
}
