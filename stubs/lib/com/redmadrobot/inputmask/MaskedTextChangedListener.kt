// Stand-in for redmadrobot input-mask (com.redmadrobot.inputmask): the Maven registry does not serve
// it. Written from the app's callers: a mask such as "+7 ([000]) [000]-[00]-[00]" where text
// outside brackets is fixed and each 0 inside brackets takes one digit.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Keeps the field's text in the mask's shape while the user types: fixed characters are put in
 * place, only digits fill the slots, extra input is dropped. With autocomplete the fixed
 * characters that follow the last digit are added too (not when deleting).
 */
open class MaskedTextChangedListener(
    private val format: String,
    private val autocomplete: Boolean,
    private val field: EditText,
    private val listener: TextWatcher?,
    private val valueListener: ValueListener?
) : TextWatcher, View.OnFocusChangeListener {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String)
    }

    /** The mask as a list of fixed characters (Char) and digit slots (null). */
    private val mask: List<Char?> = parseFormat(format)

    private var afterText: String = ""
    private var deleting = false
    private var applying = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(text: CharSequence, cursorPosition: Int, before: Int, count: Int) {
        if (!applying) {
            deleting = before > 0 && count == 0
            afterText = apply(text.toString(), autocomplete && !deleting).first
        }
        listener?.onTextChanged(text, cursorPosition, before, count)
    }

    override fun afterTextChanged(edit: Editable?) {
        if (applying || edit == null) return
        val masked = afterText
        applying = true
        if (edit.toString() != masked) {
            edit.replace(0, edit.length, masked)
            // The cursor always jumps to the end; the library puts it after the edited character.
            field.setSelection(edit.length)
        }
        applying = false
        notifyValue(masked)
        listener?.afterTextChanged(edit)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus && autocomplete) {
            val text = apply(field.text.toString(), true).first
            if (text != field.text.toString()) field.setText(text)
            field.setSelection(field.text.length)
        }
    }

    private fun notifyValue(text: String) {
        val (_, value, filled) = applyFull(text, false)
        valueListener?.onTextChanged(filled, value)
    }

    /** The masked text and the digits that filled the slots. */
    private fun apply(text: String, complete: Boolean): Pair<String, String> =
        applyFull(text, complete).let { it.first to it.second }

    private fun applyFull(text: String, complete: Boolean): Triple<String, String, Boolean> {
        val out = StringBuilder()
        val value = StringBuilder()
        var i = 0
        var m = 0
        while (m < mask.size) {
            val fixed = mask[m]
            if (fixed != null) {
                if (i < text.length && text[i] == fixed) {
                    out.append(fixed); i++; m++
                } else if (i < text.length && hasDigitAhead(text, i) || complete) {
                    out.append(fixed); m++
                } else break
            } else {
                while (i < text.length && !text[i].isDigit()) i++
                if (i >= text.length) break
                out.append(text[i]); value.append(text[i]); i++; m++
            }
        }
        return Triple(out.toString(), value.toString(), m == mask.size)
    }

    private fun hasDigitAhead(text: String, from: Int): Boolean = (from until text.length).any { text[it].isDigit() }

    private companion object {
        fun parseFormat(format: String): List<Char?> {
            val mask = mutableListOf<Char?>()
            var inSlot = false
            for (c in format) {
                when {
                    c == '[' -> inSlot = true
                    c == ']' -> inSlot = false
                    // Any character in brackets is a digit slot here; in the library only 0 and 9
                    // take digits, A and a take letters, and _ and - take either.
                    inSlot -> mask.add(null)
                    else -> mask.add(c)
                }
            }
            return mask
        }
    }
}
