/*
 * After each edit, the field's text is reformatted into thousands groups and written back only
 * when it changed.
 */
package com.briritia.garledex.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Groups the digits of the field by thousands with spaces while typing: "1500000" shows as
 * "1 500 000". A leading minus is kept; other characters are dropped.
 */
class NumberTextWatcherForThousand(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        val text = s.toString()
        val formatted = groupThousands(text)
        if (formatted != text) {
            // The watcher is detached around setText, which would otherwise call this
            // afterTextChanged again. The caret then goes to the end.
            editText.removeTextChangedListener(this)
            editText.setText(formatted)
            editText.setSelection(formatted.length)
            editText.addTextChangedListener(this)
        }
    }

    companion object {
        fun groupThousands(text: String): String {
            val negative = text.trimStart().startsWith("-")
            val digits = text.filter { it.isDigit() }
            // Reversing lets chunked(3) group from the right: "1234567" becomes "7654321", which
            // splits into "765", "432" and "1" and reverses back to "1 234 567".
            val grouped = digits.reversed().chunked(3).joinToString(" ").reversed()
            return if (negative) "-$grouped" else grouped
        }
    }
}
