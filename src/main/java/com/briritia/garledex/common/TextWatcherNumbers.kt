/*
 * Cuts edited text back to its first maxLength characters after every change.
 */
package com.briritia.garledex.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class TextWatcherNumbers(val maxLength: Int, val textView: TextView) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            if (s.length > maxLength) {
                var text = s.toString().substring(0, maxLength)
                // Editing s here runs this watcher again; that pass sees a length within maxLength
                // and stops.
                s.clear()
                s.insert(0, text)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


}
