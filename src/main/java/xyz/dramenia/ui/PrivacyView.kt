/*
 * Renders one privacy consent row: it inflates a check button into the form's privacy container,
 * shows the HTML declaration with clickable links styled from DesignTokens, and prepares checked
 * and unchecked box drawables from theme colours. The privacy type picks the behaviour: the
 * checkbox types toggle on taps of the shared check layout and ask the Refreshable to revalidate
 * after each tap, while TEXT shows a lock icon. Callers read the state through isChecked() and can
 * hide the error text, which starts hidden.
 */
package xyz.dramenia.ui

import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import android.graphics.drawable.LayerDrawable
import feedback.shared.sdk.api.network.entities.Privacy
import feedback.shared.sdk.api.network.entities.PrivacyType
import ru.ixrenia.sdk.R

internal class PrivacyView(
    val privacy: Privacy, val binding: PrivacyFormBinding,
    layoutInflater: LayoutInflater, private val theme: DesignTokens,
    private val onGroupChangeListener: Refreshable
) {
    /**
     * Selection state; only setChecked changes it, which keeps the shown icon in step.
     */
    private var checked = false
    private val uncheckedIcon: LayerDrawable
    private val checkedIcon: LayerDrawable
    private val layout: FeedbackCheckButtonBinding

    init {
        val bottomHighlighted = theme.mainColor().getColorInt()
        Int.transparentAlpha()
        // Alpha 77 of 255 gives the checked box fill about 30% opacity of the main colour.
        val bgButtonOn =
            ColorUtils.setAlphaComponent(bottomHighlighted, 77)

        // The unchecked fill uses alpha 0, so only the border and inner layers show.
        uncheckedIcon = createBackgroundDrawable(
            bgButtonOff = ColorUtils.setAlphaComponent(bottomHighlighted, 0),
            border = theme.iconColor().getColorInt(),
            textIcon = theme.controlBgColor().getColorInt()
        )
        checkedIcon = createCheckedDrawable(
            bgButtonOn = bgButtonOn,
            border = theme.mainColor().getColorInt(),
            checkIcon = theme.controlIconColor().getColorInt()
        )

        layout = FeedbackCheckButtonBinding.inflate(layoutInflater)
        binding.feedbackFormPrivacyContainer.addView(layout.root)
        layout.feedbackCheckButtonText.apply {
            // FROM_HTML_MODE_COMPACT parses the declaration markup, and LinkMovementMethod makes
            // its links respond to taps.
            text = Html.fromHtml(privacy.declaration, Html.FROM_HTML_MODE_COMPACT)
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(theme.mainColor().getColorInt())
            setTextColorType(theme.text02Color())
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                theme.fontP2().createFontSize().resolve()
            )

            typeface = theme.fontP2().wrapTypeface(typeface)
        }

        // The second text view gets the same pixel size and typeface as the visible declaration.
        layout.feedbackCheckButtonTextFake.apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                theme.fontP2().createFontSize().resolve()
            )
            typeface = theme.fontP2().wrapTypeface(typeface)
        }

        // The two checkbox types differ only in their starting state: CHECKBOX_ENABLED starts
        // checked and CHECKBOX_DISABLED starts unchecked. TEXT gets no click listener, so it
        // cannot toggle, and any other type leaves the icon unset.
        when (privacy.type) {
            PrivacyType.CHECKBOX_ENABLED -> {
                setChecked(true)
                binding.feedbackFormPrivacyCheckLayout.setOnClickListener {
                    setChecked(!this.checked)
                    // Validation runs after the flip, so the group sees the new state.
                    onGroupChangeListener.validate()
                }
                // The warning text is filled in here but stays hidden, because hideError at the
                // end of init sets it to GONE.
                binding.feedbackFormPrivacyErrorTextView.apply {
                    setTextColorType(theme.errorColorPrimary())
                    text = privacy.warningMessage
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        theme.fontP2().createFontSize().resolve()
                    )
                    typeface = theme.fontP2().wrapTypeface(typeface)
                }
            }
            PrivacyType.CHECKBOX_DISABLED -> {
                setChecked(false)
                binding.feedbackFormPrivacyCheckLayout.setOnClickListener {
                    setChecked(!this.checked)
                    onGroupChangeListener.validate()
                }
                binding.feedbackFormPrivacyErrorTextView.apply {
                    setTextColorType(theme.errorColorPrimary())
                    text = privacy.warningMessage
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        theme.fontP2().createFontSize().resolve()
                    )
                    typeface = theme.fontP2().wrapTypeface(typeface)
                }
            }
            PrivacyType.TEXT -> {
                // Only this branch sets the lock image, and the checked state stays false.
                layout.feedbackCheckButtonIcon.setImageResource(R.drawable.feedback_ic_lock)
            }
            else -> {
            }
        }
        hideError()
    }

    /**
     * Builds the unchecked box from three rectangles: a 24dp base with 3dp corners in the off
     * fill, a border-coloured layer with 3dp corners, and an inner fill layer, with insets of 4dp
     * and 6dp set between and after them.
     */
    private fun createBackgroundDrawable(
        @ColorInt bgButtonOff: Int,
        @ColorInt border: Int,
        @ColorInt textIcon: Int
    ): LayerDrawable {
        val backgrounds = LayerDrawableBuilder()
            .addLayer(
                ShapeDrawableBuilder()
                    .setRectangleShape()
                    .apply { params.solidColor = bgButtonOff }
                    .setSize(24.dpToPx())
                    .setCornerRadius(3.dpToPx())
                    .build()
            )
            .addLayer(
                ShapeDrawableBuilder()
                    .setRectangleShape()
                    .setCornerRadius(3.dpToPx())
                    .apply { params.solidColor = border }
                    .build()

            )
            .setInsets(4.dpToPx())
            .addLayer(
                ShapeDrawableBuilder()
                    .setRectangleShape()
                    .apply { params.solidColor = textIcon }
                    .build()
            )
            .setInsets(6.dpToPx())
            .build()
        return backgrounds
    }


    /**
     * Uses the same base and border as the unchecked box, with the check drawable tinted to
     * checkIcon as the inner layer. If the resource cannot be loaded, the box has only the two
     * rectangles.
     */
    private fun createCheckedDrawable(
        @ColorInt bgButtonOn: Int,
        @ColorInt border: Int,
        @ColorInt checkIcon: Int
    ):LayerDrawable {
        val backgrounds = LayerDrawableBuilder()
            .addLayer(
                ShapeDrawableBuilder()
                    .setRectangleShape()
                    .apply { params.solidColor = bgButtonOn }
                    .setSize(24.dpToPx())
                    .setCornerRadius(3.dpToPx())
                    .build()
            )
            .addLayer(
                ShapeDrawableBuilder()
                    .setRectangleShape()
                    .setCornerRadius(3.dpToPx())
                    .apply { params.solidColor = border }
                    .build()
            )
            .setInsets(4.dpToPx())
        ContextCompat.getDrawable(binding.feedbackFormPrivacyLayout.context, R.drawable.feedback_ic_check)?.let {
            // mutate() gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            val drawable = it.mutate()
            drawable?.let { dr ->
                DrawableCompat.setTint(dr, checkIcon)
                backgrounds.addLayer(dr)
            }
        }

        return backgrounds.setInsets(6.dpToPx())
            .build()
    }

    fun isChecked(): Boolean = checked

    /**
     * Only swaps the icon; callers trigger validation themselves.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) layout.feedbackCheckButtonIcon.setImageDrawable(checkedIcon)
        else layout.feedbackCheckButtonIcon.setImageDrawable(uncheckedIcon)
    }

    fun hideError() {
        binding.feedbackFormPrivacyErrorTextView.visibility = View.GONE
    }
}
