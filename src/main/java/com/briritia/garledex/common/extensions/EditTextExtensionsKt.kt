/*
 * EditText helpers that cover a phone-number input mask, emptiness checks and string accessors for
 * the text, and a callback for the keyboard's Send action.
 */
package com.briritia.garledex.common.extensions

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.redmadrobot.inputmask.MaskedTextChangedListener

fun EditText.setPhoneMask() {
    // One listener instance is registered both as the text watcher and as the focus change
    // listener.
    MaskedTextChangedListener("+7 ([000]) [000] [00] [00]", true, this, null, null).let { listener ->
        addTextChangedListener(listener)
        onFocusChangeListener = listener
    }
}

fun EditText.isEmpty() = text.toString().isEmpty()

fun EditText.isNotEmpty() = text.toString().isNotEmpty()

fun EditText.getStringText() = text.toString()

val EditText.stringText: String @JvmName("stringText") get() = text.toString()

fun EditText.setOnActionSendListener(listener: () -> Unit = {}) {
    setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
            // Returning true only for IME_ACTION_SEND marks that action as consumed. Other actions
            // return false and are left to default handling.
            return when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    listener.invoke()
                    true
                }
                else -> false
            }
        }
    })
}
