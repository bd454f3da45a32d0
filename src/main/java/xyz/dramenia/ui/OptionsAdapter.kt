/*
 * Builds one check button per field option inside the group layout and keeps exceptional options
 * from being checked together with ordinary ones. Every OptionCheckButton shares one
 * CheckChangeListener, which on each change unchecks the conflicting items and then asks the group
 * listener to validate; getSelectedIds reports the checked options' ids in option order.
 */
package xyz.dramenia.ui

import android.view.LayoutInflater
import android.widget.LinearLayout
import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.api.network.entities.Option

internal class OptionsAdapter(val binding: FeedbackFormCheckLayoutBinding, val theme: DesignTokens, val onGroupChangeListener: Refreshable, field: Field) {

    private val items = ArrayList<OptionCheckButton>()
    private val optionListener = CheckChangeListener(this)

    init {
        // Null options create no buttons, leaving items empty and getSelectedIds returning an
        // empty array.
        parseOptions(field.options)
    }

    private fun parseOptions(options: List<Option>?) {
        if (options == null) return
        for (i in options.indices) {
            addOption(options[i])
        }
    }

    private fun addOption(option: Option) {
        val inflater = LayoutInflater.from(binding.feedbackFormCheckGroup.context)
        // inflate the check button for this option
        val _rb = FeedbackCheckButtonBinding.inflate(inflater, binding.feedbackFormCheckGroup)
        val view = _rb.rootLayout

        val item = OptionCheckButton(view, option, theme, optionListener)
        items.add(item)
        // items and the group's child views are appended together, so both keep the options'
        // order.
        binding.feedbackFormCheckGroup.addView(view)
    }

    fun visitOptions(action: (OptionCheckButton) -> Unit) = items.forEach(action)

    fun getSelectedIds(): Array<String?> {
        val result = mutableListOf<String?>()
        for (item in items) {
            if (item.checked) result.add(item.option.id)
        }
        return result.toTypedArray()
    }

    class CheckChangeListener(val group: OptionsAdapter) : ResultCallback<OptionCheckButton> {
        override fun onResult(wrapper: OptionCheckButton) {
            // Example: with A and B checked, checking exceptional option N unchecks A and B;
            // checking A afterwards unchecks N.
            if (wrapper.option.exceptional == true) {
                group.items.filter { it.checked }.toTypedArray().filter { it.option.exceptional != true }.forEach {
                    it.checked = false
                    it.updateState()
                }
            } else {
                group.items.filter { it.checked }.toTypedArray().filter { it.option.exceptional == true }.forEach {
                    it.checked = false
                    it.updateState()
                }
            }
            // Validation runs after the conflicting items are cleared, so it sees the final
            // selection.
            group.onGroupChangeListener.validate()
        }
    }

}
