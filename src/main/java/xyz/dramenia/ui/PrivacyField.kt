/*
 * Shows a privacy consent block, and checks or stores its checkbox state. createView must run
 * first: it inflates the layout and fills every injected field from the CampaignSession and a
 * PrivacyComponentHolder, and later calls depend on binding and wrapper. A failed validate shows
 * the error text and scrolls the form to the bottom.
 */
package xyz.dramenia.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import feedback.shared.sdk.api.network.entities.Privacy
import feedback.shared.sdk.api.network.entities.PrivacyType
import javax.inject.Inject

internal class PrivacyField(
    privacy: Privacy,
    private val pagesComponent: PagesComponent
) : BaseField(privacy) {

    /**
     * Handed to the component holder; its validate reports this field through
     * onTransformChangeListener.
     */
    class PrivacyTransformListener(private val owner: PrivacyField) : Refreshable {

        override fun validate() {
            owner.onTransformChangeListener.onPrivacyChanged(owner)
        }
    }

    private val transformListener = PrivacyTransformListener(this)

    @Inject lateinit var wrapper: PrivacyView

    @Inject lateinit var theme: DesignTokens
    internal lateinit var binding: PrivacyFormBinding
    @Inject lateinit var campaignDialogWrapper: BaseFeedbackForm
    @Inject lateinit var onTransformChangeListener: OnTransformChangeListener

    override fun validate(): Boolean {
        return if(isVisible()) {
            // Uses the wrapper's privacy type: checkboxes pass only when ticked, and TEXT always
            // passes.
            val isValid = when(wrapper.privacy.type) {
                PrivacyType.CHECKBOX_ENABLED, PrivacyType.CHECKBOX_DISABLED -> wrapper.isChecked()
                PrivacyType.TEXT -> true
            }

            if(!isValid) {
                wrapper.binding.feedbackFormPrivacyErrorTextView.visibility = View.VISIBLE
                campaignDialogWrapper.scrollToBottom()
            }
            isValid
        } else {
            true
        }
    }

    override fun reset() {
        wrapper.hideError()
    }

    /**
     * Reads binding, so calling this before createView throws.
     */
    override fun isVisible(): Boolean = binding.root.visibility == View.VISIBLE

    fun createView(inflater: LayoutInflater): LinearLayout {
        val binding = PrivacyFormBinding.inflate(inflater)
        // The cast throws unless pagesComponent is a CampaignSession.
        val session = pagesComponent as CampaignSession
        PrivacyComponentHolder(session.parentComponent, session.moduleInstance, session, privacy, binding, inflater, transformListener).let {
            wrapper = it.providerInstance.get() as PrivacyView
            theme = session.moduleInstance.session
            campaignDialogWrapper = session.wrapperProvider.get() as BaseFeedbackForm
            onTransformChangeListener = session.viewProvider.get() as OnTransformChangeListener
            sharedPrefApi = session.parentComponent.loggerProvider.get() as FeedbackPreferences
        }

        this.binding = binding
        binding.root.setBackgroundColor(theme.bgColor().getColorInt())
        return binding.root
    }

    override fun saveValue(data: String) {
        // Only checkbox privacies are stored; the data argument is replaced by the wrapper state,
        // e.g. "false" when unticked, and the base class still skips hidden fields.
        when(privacy.type) {
            PrivacyType.CHECKBOX_ENABLED, PrivacyType.CHECKBOX_DISABLED -> {
                val data = when(wrapper.privacy.type) {
                    PrivacyType.CHECKBOX_ENABLED, PrivacyType.CHECKBOX_DISABLED -> wrapper.isChecked().toString()
                    PrivacyType.TEXT -> true.toString()
                }
                super.saveValue(data)
            }
            else -> {}
        }
    }

    fun applyValue(data: String) {
        // Only "true", in any letter case, ticks the box, which matches the strings saveValue
        // writes.
        wrapper.setChecked(data.toBoolean())
    }
}
