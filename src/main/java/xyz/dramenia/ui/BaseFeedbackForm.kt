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

internal abstract class BaseFeedbackForm(
    val currentActivityHelper: CurrentActivityHelper,
    val currentCampaign: Campaign,
    protected val theme: DesignTokens,
) {
    /**
     * Set only at the end of inflateBaseLayout; while it is null, addField inflates nothing and
     * scrollToBottom does nothing.
     */
    var viewHolder: CampaignDialogBinding? = null
    var container: FrameLayout? = null
    var visible: Boolean = false

    fun inflateBaseLayout() {
        // With no activity there is nothing to inflate against, so viewHolder keeps its previous
        // value.
        val activity = currentActivityHelper.getActivity() ?: return
        val layoutInflater =
            LayoutInflater.from(activity)
        // A null parent with attachToRoot false returns the inflated view detached from any
        // hierarchy.
        val view = layoutInflater.inflate(
            R.layout.feedback_form_base_layout,
            null,
            false
        )
        val binding = CampaignDialogBinding.bind(view)
        binding.apply {
            // The font size is resolved in pixels, which is why COMPLEX_UNIT_PX is used.
            feedbackFormTitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                theme.fontH1().createFontSize().resolve()
            )
            feedbackFormTitleTextView.typeface =
                theme.fontH1().wrapTypeface(feedbackFormTitleTextView.typeface)
            feedbackFormTitleTextView.setTextColorType(theme.text01Color())
            feedbackFormTitleCloseButton.setOnClickListener(closeClickListener)
            // ColorStateList takes the first state set that matches, so the order matters: a
            // pressed icon gets mainColor and an enabled, unpressed one gets iconColor.
            feedbackFormTitleCloseButtonIcon.imageTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(
                    theme.mainColor().getColorInt(),
                    theme.iconColor().getColorInt()
                )
            )
        }

        binding.feedbackFormLogo.visibility =
            if (currentCampaign.copyright.isShow) View.VISIBLE else View.INVISIBLE

        val copyright: Copyright = currentCampaign.copyright
        if (copyright.isShow) {
            val image = copyright.image
            if (image != null) {
                // The bitmap is set only when isShow, the image, its x3 entry and that entry's
                // bitmap are all non-null; otherwise the logo keeps the layout's drawable.
                val imageStorageEntity: LoadImage? = image.x3
                if (imageStorageEntity != null) {
                    val imageBitmap = imageStorageEntity.bitmap
                    if (imageBitmap != null) {
                        binding.feedbackFormLogo.setImageBitmap(imageBitmap)
                    }
                }
            }
        }
        val href = copyright.href
        // The link is attached whenever href is non-null, regardless of isShow.
        if (href != null) {
            binding.feedbackFormLogo.setOnClickListener { v ->
                openLink(href, v)
            }
        }
        binding.apply {
            feedbackFormLogo.setImageTintType(theme.iconColor())
        }
        viewHolder = binding
    }

    /** Inflates the field into the form container. */
    fun <F : FormField> addField(field: F): F {
        // Always returns the same field so calls can be chained; with no activity or no viewHolder
        // it is returned without being inflated.
        val activity: Activity = currentActivityHelper.getActivity() ?: return field
        viewHolder?.feedbackFormContainer?.apply {
            val inflater = LayoutInflater.from(activity)
            addView(field.onInflate(currentCampaign.type, inflater))
        }
        return field
    }

    /**
     * Scrolls the given view to its end once it has been laid out.
     * */
    private class ScrollToEndListener(private val scrollView: NestedScrollView) : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removes itself first so the scroll runs once, on the first layout after
            // registration.
            v.removeOnLayoutChangeListener(this)
            // Targets the height of the scroll view's first child, so the view must have a child
            // at index 0.
            scrollView.smoothScrollTo(0, scrollView.getChildAt(0).height)
        }
    }

    /**
     * Scroll feedback form to end.
     */
    fun scrollToBottom() {
        viewHolder?.apply {
            // fullScroll uses the current measurements; the branch below repeats the scroll once
            // sizes are known.
            feedbackFormNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN)
            // Before the first layout, or with a layout pending, child heights may be stale, so
            // the scroll is deferred to the next layout pass.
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

    /**
     * Of these hooks, only onClose is called here, from the close button.
     */
    abstract fun onStart()
    abstract fun onSubmit()
    abstract fun onRefresh()
    abstract fun onClose()

    /** Click listener of the close button */
    private val closeClickListener = View.OnClickListener { onCloseClicked(it) }
    private fun onCloseClicked(v: View) {
        onClose()
    }
    /**
     * Any exception from building the intent or starting the activity is swallowed, so an unusable
     * href makes the click do nothing.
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
