package com.briritia.garledex.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

/**
 * An AutoCompleteTextView for use inside a TextInputLayout: the keyboard gets the layout's hint
 * (the hint lives on the TextInputLayout, not on this view).
 */
class TextInputAutocompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        // A hint is added only when the keyboard got none; without a connection there is no
        // keyboard to give it to.
        if (connection != null && outAttrs.hintText == null) {
            var parent = parent
            // The nearest TextInputLayout up the tree supplies the hint; if none is found,
            // hintText stays null.
            while (parent != null) {
                if (parent is TextInputLayout) {
                    outAttrs.hintText = parent.hint
                    break
                }
                parent = parent.parent
            }
        }
        return connection
    }
}
