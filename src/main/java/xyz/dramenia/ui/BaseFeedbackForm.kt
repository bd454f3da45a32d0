package xyz.dramenia.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import feedback.shared.sdk.api.network.entities.Campaign
import feedback.shared.sdk.api.network.entities.Copyright
import feedback.shared.sdk.api.network.entities.LoadImage
import ru.ixrenia.sdk.R

/**
 * The form layout exists only after inflateBaseLayout succeeds; until then field additions and
 * scrolling do nothing.
 */
internal abstract class BaseFeedbackForm(
    private val currentActivityHelper: ActivityHolder,
    private val currentCampaign: Campaign,
    private val theme: DesignTokens,
) {
    private var viewHolder: CampaignDialogBinding? = null
    var container: FrameLayout? = null
    var visible: Boolean = false

    fun inflateBaseLayout() {
        // Without a live activity nothing is inflated and viewHolder stays null.
        val activity = currentActivityHelper.getActivity() ?: return
        val layoutInflater =
            LayoutInflater.from(activity)
        val view = layoutInflater.inflate(
            R.layout.feedback_form_base_layout,
            null,
            false
        )
        val binding = CampaignDialogBinding.bind(view)
        binding.apply {
            feedbackFormTitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                theme.getFontWrapper().createFontSize().size.getPxValue()
            )
            feedbackFormTitleTextView.typeface =
                theme.getFontWrapper().wrapTypeface(feedbackFormTitleTextView.typeface)
            feedbackFormTitleTextView.setTextColorType(theme.getTitleColorProvider())
            feedbackFormTitleCloseButton.setOnClickListener(closeClickListener)
            // The pressed state is listed first so it wins over enabled; the tint uses the primary
            // color when pressed, otherwise the secondary color.
            feedbackFormTitleCloseButtonIcon.imageTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(
                    theme.getPrimaryColor().color.getIntValue(),
                    theme.getSecondaryColor().color.getIntValue()
                )
            )
        }

        binding.feedbackFormLogo.visibility =
            if (currentCampaign.copyright.isShow) View.VISIBLE else View.INVISIBLE

        val copyright: Copyright = currentCampaign.copyright
        if (copyright.isShow) {
            val image = copyright.image
            if (image != null) {
                val imageStorageEntity: LoadImage? = image.x3
                if (imageStorageEntity != null) {
                    val imageBitmap = imageStorageEntity.bitmap
                    if (imageBitmap != null) {
                        binding.feedbackFormLogo.setImageBitmap(imageBitmap)
                    }
                }
            }
        }
        // The click handler is set even when the logo is hidden, but an INVISIBLE view receives no
        // clicks.
        val href = copyright.href
        if (href != null) {
            binding.feedbackFormLogo.setOnClickListener { v ->
                openLink(href, v)
            }
        }
        binding.apply {
            feedbackFormLogo.setImageTintType(theme.getLogoColorProvider())
        }
        viewHolder = binding
    }

    /** Inflates the field into the form container. */
    protected fun <T: View, F : FormField<T>> addField(field: F): F {
        // The field is returned uninflated when no activity is available, so callers still get the
        // instance back.
        val activity: Activity = currentActivityHelper.getActivity() ?: return field
        viewHolder?.feedbackFormContainer?.apply {
            val inflater = LayoutInflater.from(activity)
            addView(field.inflate2(currentCampaign.type, inflater))
        }
        return field
    }

    /**
     * Scrolls the given view to its end once it has been laid out.
     * */
    private class ScrollToEndListener(private val scrollView: NestedScrollView) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removed first so the scroll runs on only the next layout pass.
            v.removeOnLayoutChangeListener(this)
            scrollView.smoothScrollTo(0, scrollView.getChildAt(0).height)
        }
    }

    /**
     * Scroll feedback form to end.
     */
    protected fun scrollToBottom() {
        viewHolder?.apply {
            // fullScroll jumps at once; the smooth scroll below covers content whose height is
            // known only after layout.
            feedbackFormNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN)
            // Before layout the child height may be stale or zero, so the scroll waits for the
            // next layout change.
            if(!feedbackFormNestedScrollView.isLaidOut || feedbackFormNestedScrollView.isLayoutRequested) {
                feedbackFormNestedScrollView.addOnLayoutChangeListener(ScrollToEndListener(feedbackFormNestedScrollView))
            } else {
                feedbackFormNestedScrollView.smoothScrollTo(0, feedbackFormNestedScrollView.getChildAt(0).height)
            }
        }
    }

    fun hideKeyboard() {
        val activity: Activity = currentActivityHelper.getActivity() ?: return
        val imm: InputMethodManager? =
            ContextCompat.getSystemService(activity, InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
    }

    protected abstract fun onStart()
    protected abstract fun onSubmit()
    protected abstract fun onRefresh()
    protected abstract fun onClose()

    /** Click listener of the close button */
    private val closeClickListener = View.OnClickListener { onCloseClicked(it) }
    private fun onCloseClicked(v: View) {
        onClose()
    }
    /**
     * Failures such as no activity able to handle the URI are swallowed and the click does
     * nothing.
     */
    private fun openLink(link: String, v: View) {
        try {
            val activity: Activity = currentActivityHelper.getActivity() ?: return
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (_: Exception) {
            // Ignore failures to open the link
        }
    }
}
