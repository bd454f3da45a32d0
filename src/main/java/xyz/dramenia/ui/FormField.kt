/*
 * Base class for form fields. It holds the Field, a pending-warning flag, the view binding, and
 * lateinit collaborators that a subclass must assign while inflating. Visibility is read from and
 * written to the binding's root, so with a null binding setVisible does nothing and isVisible
 * returns false.
 */
package xyz.dramenia.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import feedback.shared.sdk.api.network.entities.BaseResult
import feedback.shared.sdk.api.network.entities.CampaignType
import feedback.shared.sdk.api.network.entities.Field

internal abstract class FormField(
    val field: Field,
) {
    internal var warningPending = false

    open fun onValueChanged(value: String) {
        // empty
    }

    /**
     * Does nothing unless a warning is pending. The flag is reset before showWarning("") is
     * called, so the subclass sees false and hides the warning.
     */
    fun clearWarning() {
        if (warningPending) {
            warningPending = false
            showWarning("")
        }
    }

    open fun setVisible(isVisible: Boolean) {
        binding?.root?.visibility = isVisible.let {
            if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    fun isVisible(): Boolean = binding?.root?.visibility == View.VISIBLE

    /**
     * The value is stored under field.id only for a visible field with non-empty text; a null
     * binding counts as hidden.
     */
    open fun saveValue(value: String) {
        val isVisible = binding?.root?.visibility == View.VISIBLE
        if (isVisible && value.isNotEmpty()) {
            sharedPrefApi.putString(field.id, value)
        }
    }

    open fun showWarning(warningMessage: String) {
        // empty
    }

    internal var binding: ViewBinding? = null

    abstract fun onInflate(campaignType: CampaignType, layoutInflater: LayoutInflater): LinearLayout

    internal lateinit var onTransformChangeListener: OnTransformChangeListener

    internal lateinit var sharedPrefApi: FeedbackPreferences

    internal lateinit var fieldResult: BaseResult

    internal lateinit var design: DesignTokens
}
