/*
 * Binds up to five smile options from field.smiles to fixed radio views in the layout, numbering
 * them 0 to 4. The group's first-change callback validates through onGroupChangeListener when a
 * smile is checked, and dims the first image of each unchecked smile. getSelectedValues reports
 * the numbers of the checked smiles.
 */
package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.Field
import feedback.shared.sdk.utils.exradiolayout.CompoundFrameLayoutRadioGroup
import feedback.shared.sdk.utils.exradiolayout.RadioFrameLayout
import ru.ixrenia.sdk.R

class SmileButtons(
    val binding: RadioBinding,
    val design: DesignTokens,
    val field: Field,
    val onGroupChangeListener: Refreshable
) {

    val buttons = ArrayList<SmileRadioGroup>()

    init {
        // This reads group, whose getter only uses the binding, so it works even though the
        // declaration comes after this block.
        group.setOnFirstChangeListener(SmileButtonsChangeListener(this))
        createButtons()
    }

    val group: CompoundFrameLayoutRadioGroup
        get() = binding.feedbackFormSmilesButtonsLayout

    internal class SmileButtonsChangeListener(val owner: SmileButtons) :
        CompoundFrameLayoutRadioGroup.OnFirstChangeListener {

        override fun onFirstChange() {
            owner.apply {
                buttons.forEach {
                    // Each checked smile triggers one validate, and each unchecked one drops to
                    // half opacity. For example, with all five present, checking value 3 dims the
                    // other four.
                    if (it.layout.isChecked)
                        onGroupChangeListener.validate()
                    else
                        it.firstImage.alpha = 0.5f
                }
            }
        }
    }

    fun getSelectedValues(): Array<String> {
        val list = mutableListOf<String>()
        buttons.forEach {
            if (it.layout.isChecked) {
                // Reports the number assigned in createButtons, as text, for example 2 for the
                // confused smile.
                list.add(it.smile.value.toString())
            }
        }
        return list.toTypedArray()
    }

    fun createButtons() {
        // A missing view or a null smile skips that slot, so buttons may hold fewer than five
        // entries while keeping ascending value order.
        val angry: RadioFrameLayout? = group.findViewById(R.id.feedbackFormSmilesAngryButton)
        angry?.let { v ->
            field.smiles?.zero?.let { smile ->
                smile.value = 0
                buttons.add(SmileRadioGroup(v, smile, design, onGroupChangeListener))
            }
        }

        val mad: RadioFrameLayout? = group.findViewById(R.id.feedbackFormSmilesMadButton)
        mad?.let { v ->
            field.smiles?.one?.let { smile ->
                smile.value = 1
                buttons.add(SmileRadioGroup(v, smile, design, onGroupChangeListener))
            }
        }

        val confused: RadioFrameLayout? = group.findViewById(R.id.feedbackFormSmilesConfusedButton)
        confused?.let { v ->
            field.smiles?.two?.let { smile ->
                smile.value = 2
                buttons.add(SmileRadioGroup(v, smile, design, onGroupChangeListener))
            }
        }

        val happy: RadioFrameLayout? = group.findViewById(R.id.feedbackFormSmilesHappyButton)
        happy?.let { v ->
            field.smiles?.three?.let { smile ->
                smile.value = 3
                buttons.add(SmileRadioGroup(v, smile, design, onGroupChangeListener))
            }
        }

        val inLove: RadioFrameLayout? = group.findViewById(R.id.feedbackFormSmilesInLoveButton)
        inLove?.let { v ->
            field.smiles?.four?.let { smile ->
                smile.value = 4
                buttons.add(SmileRadioGroup(v, smile, design, onGroupChangeListener))
            }
        }
    }
}
