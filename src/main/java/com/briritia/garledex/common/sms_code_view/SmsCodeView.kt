/*
 * init builds CODE_LENGTH one-character number fields in a row and wires each one's watcher and
 * key listener by its index, moving focus through the shared cells list. Once the last cell gets a
 * digit while every cell is filled, onCodeEntered optionally hides the keyboard and runs the
 * callback stored by hideSoftKeyboardOnLastNumberInput. That callback must be set by then, or
 * nothing happens.
 */
package com.briritia.garledex.common.sms_code_view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry of an SMS code: one cell per digit. A typed digit moves the focus to the next cell,
 * backspace in an empty cell goes back to the previous one. showError() outlines the cells in red
 * until the code is edited again.
 */
class SmsCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * A cell's index in this list is its position on screen. The listeners capture that index to
     * reach neighbouring cells.
     */
    private val cells = ArrayList<AppCompatEditText>()
    private var hideKeyboardOnLast = false
    private var activity: Activity? = null
    private var onLastNumberInput: (() -> Unit)? = null

    /** The digits entered so far, in order. */
    val code: String
        get() = cells.joinToString("") { it.text?.toString() ?: "" }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val size = dp(48)
        for (i in 0 until CODE_LENGTH) {
            val cell = AppCompatEditText(context).apply {
                layoutParams = LayoutParams(size, size).apply { setMargins(dp(4), 0, dp(4), 0) }
                gravity = Gravity.CENTER
                inputType = InputType.TYPE_CLASS_NUMBER
                // One character per cell keeps code.length equal to the number of filled cells, at
                // most 4.
                filters = arrayOf(InputFilter.LengthFilter(1))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                setPadding(0, 0, 0, 0)
                background = cellBackground(Color.GRAY)
            }
            cell.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Runs before the empty check, so clearing a cell also removes the red
                    // outline.
                    clearError()
                    if (s.isNullOrEmpty()) return
                    // Cells 0 to 2 only pass focus on; the last cell checks the whole code.
                    // Filling it while an earlier cell is empty, as in "1", "", "3", "4", gives
                    // length 3 and no callback.
                    if (i < CODE_LENGTH - 1) {
                        cells[i + 1].requestFocus()
                    } else if (code.length == CODE_LENGTH) {
                        onCodeEntered()
                    }
                }
            })
            cell.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN
                    && cell.text.isNullOrEmpty() && i > 0) {
                    cells[i - 1].setText("")
                    cells[i - 1].requestFocus()
                    true
                } else false
            }
            cells.add(cell)
            addView(cell)
        }
    }

    /**
     * onLastNumberInput runs once the last digit is typed; with hide = true the keyboard of the
     * activity is closed first.
     */
    fun hideSoftKeyboardOnLastNumberInput(hide: Boolean, activity: Activity, onLastNumberInput: () -> Unit) {
        this.hideKeyboardOnLast = hide
        this.activity = activity
        this.onLastNumberInput = onLastNumberInput
    }

    fun showError() {
        cells.forEach { it.background = cellBackground(Color.RED) }
    }

    private fun clearError() {
        cells.forEach { it.background = cellBackground(Color.GRAY) }
    }

    private fun onCodeEntered() {
        if (hideKeyboardOnLast) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Falls back to this view's window token when no activity was given or nothing has
            // focus.
            imm.hideSoftInputFromWindow((activity?.currentFocus ?: this).windowToken, 0)
        }
        onLastNumberInput?.invoke()
    }

    private fun cellBackground(strokeColor: Int) = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = dp(6).toFloat()
        setStroke(dp(1), strokeColor)
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    companion object {
        const val CODE_LENGTH = 4
    }
}
