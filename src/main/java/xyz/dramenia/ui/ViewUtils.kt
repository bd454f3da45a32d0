/*
 * Small view helpers: a filled background rounded only on its top corners from the design radius,
 * and hiding the soft keyboard for an edit text.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat

object ViewUtils {

    fun createBackground(design: DesignTokens, color: Int): GradientDrawable {
        val drawable = GradientDrawable()

        val circleRadius: Float = design.formBorderRadius().resolve()
        // The pairs are x/y radii for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded.
        drawable.cornerRadii =
            floatArrayOf(
                circleRadius, circleRadius, circleRadius, circleRadius,
                0F, 0F, 0F, 0F
            )

        drawable.color = ColorStateList.valueOf(color)
        return drawable
    }

    fun hideKeyboard(editText: EditText)  {
        val imm = ContextCompat.getSystemService(editText.context, InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
