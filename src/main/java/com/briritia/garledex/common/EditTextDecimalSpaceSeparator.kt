package com.briritia.garledex.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A number field that shows its digits grouped by thousands ("1 500 000"); value is the number
 * without the spaces ("1500000").
 */
class EditTextDecimalSpaceSeparator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        // The watcher regroups the digits on each edit, so the shown text keeps its spaces while
        // the user types.
        addTextChangedListener(NumberTextWatcherForThousand(this))
    }

    /**
     * Only spaces are removed: "-1 500" gives "-1500", and a null text gives "".
     */
    val value: String
        get() = text?.toString()?.replace(" ", "") ?: ""
}
