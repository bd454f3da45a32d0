/*
 * Drives one toggleable option row over an already inflated layout. It looks up the row's views,
 * applies the option text and design-token fonts, and keeps a checked flag in step with the icon,
 * background and text color. All state drawables are built once from the design tokens at
 * construction and are only swapped afterwards. A click on the row flips the state and reports
 * this object to the result callback, while updateState forces the unchecked look.
 */
package xyz.dramenia.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import feedback.shared.sdk.api.network.entities.Option
import ru.ixrenia.sdk.R

internal class OptionCheckButton(
    private val layout: FrameLayout,
    val option: Option,
    val design: DesignTokens,
    val onCheckButtonChangeListener: ResultCallback<OptionCheckButton>
) {

    /**
     * The callback reads this after each click; by the time onResult runs, it already holds the
     * new state.
     */
    var checked: Boolean = false
    val checkButtonLayout: ConstraintLayout = layout.findViewById(R.id.feedbackCheckButtonLayout)
    val checkButtonIcon: ImageView = layout.findViewById(R.id.feedbackCheckButtonIcon)
    val checkButtonText: TextView = layout.findViewById(R.id.feedbackCheckButtonText)
    private val checkButtonTextFake: TextView = layout.findViewById(R.id.feedbackCheckButtonTextFake)

    /**
     * Unchecked box: a fully transparent outer square (alpha 0) under two stacked rounded squares
     * in iconColor and controlBgColor, with 4 dp and 6 dp insets.
     */
    val checkButtonLayoutUnchecked =
        buildCheckLayers(
            ColorUtils.setAlphaComponent(
                design.mainColor().getColorInt(),
                0
            ),
            design.iconColor().getColorInt(),
            design.controlBgColor().getColorInt()
        )

    /**
     * Checked box: the outer square is mainColor at alpha 77 of 255, about 30% opacity, under a
     * mainColor fill and the tinted check mark.
     */
    val checkButtonLayoutChecked =
        buildCheckIcon(
            ColorUtils.setAlphaComponent(
                design.mainColor().getColorInt(),
                77
            ),
            design.mainColor().getColorInt(),
            design.controlIconColor().getColorInt()
        )

    /**
     * Fill and stroke share one color here and in the checked background, so the 2 dp border only
     * stands out in checkedLayoutError, whose errorColorSecondary stroke surrounds the normal
     * fill.
     */
    private val uncheckedLayoutBackground =
        buildBackground(design.controlBgColor().getColorInt(), design.controlBgColor().getColorInt())

    val checkedLayoutBackground =
        buildBackground(
            design.controlBgColorActive().getColorInt(),
            design.controlBgColorActive().getColorInt()
        )

    val checkedLayoutError =
        buildBackground(design.controlBgColor().getColorInt(), design.errorColorSecondary().getColorInt())

    /**
     * Property initializers and this block run in textual order, so the views and drawables used
     * here must stay declared above it.
     */
    init {
        checkButtonText.text = option.value
        // The size is applied in raw pixels, so resolve() is used as a pixel value.
        checkButtonText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP1().createFontSize().resolve()
        )
        checkButtonText.typeface = design.fontP1().wrapTypeface(checkButtonText.typeface)
        // The second text view gets the same size and typeface as the visible one, so both lay
        // their text out alike.
        checkButtonTextFake.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP1().createFontSize().resolve()
        )
        checkButtonTextFake.typeface = design.fontP1().wrapTypeface(checkButtonTextFake.typeface)
        // Every instance starts with the unchecked look, matching checked = false.
        checkButtonIcon.setImageDrawable(checkButtonLayoutUnchecked)
        checkButtonLayout.background = uncheckedLayoutBackground
        checkButtonText.setTextColor(design.text02Color().getColorInt())
        layout.setOnClickListener(this::onCheckClick)
    }

    /** Back to the unchecked state, without telling the listener. */
    fun updateState() {
        checked = false
        checkButtonIcon.setImageDrawable(checkButtonLayoutUnchecked)
        checkButtonLayout.background = uncheckedLayoutBackground
        checkButtonText.setTextColor(design.text02Color().getColorInt())
    }

    /**
     * Visuals are picked from the old state, then the flag flips and the callback fires; e.g. a
     * first click shows the checked look, sets checked to true and calls onResult, which sees
     * true.
     */
    private fun onCheckClick(view: View) {
        if (checked) {
            checkButtonIcon.setImageDrawable(checkButtonLayoutUnchecked)
            checkButtonLayout.background = uncheckedLayoutBackground
            checkButtonText.setTextColor(design.text02Color().getColorInt())
        } else {
            checkButtonLayout.background = checkedLayoutBackground
            checkButtonIcon.setImageDrawable(checkButtonLayoutChecked)
            checkButtonText.setTextColor(design.text01Color().getColorInt())
        }
        checked = !checked
        onCheckButtonChangeListener.onResult(this)
    }

    /**
     * The corner radius comes from btnBorderRadius, truncated to whole pixels; the 2 dp stroke is
     * drawn in every state.
     */
    private fun buildBackground(color: Int, strokeColor: Int): Drawable {
        return ShapeDrawableBuilder().setRectangleShape()
            .apply { params.solidColor = color }
            .setCornerRadius(design.btnBorderRadius().resolve().toInt())
            .apply { params.strokeWidth = 2.dpToPx(); params.strokeColor = strokeColor }
            .build()
    }

    /**
     * Built like buildCheckLayers, except that the top layer is the check drawable tinted with
     * iconColor.
     */
    private fun buildCheckIcon(blurColor: Int, fillColor: Int, iconColor: Int): LayerDrawable {
        val layers = LayerDrawableBuilder()
            .addLayer(ShapeDrawableBuilder().setRectangleShape().apply { params.solidColor = blurColor }
                .setSize(24.dpToPx()).setCornerRadius(3.dpToPx()).build())
            .addLayer(ShapeDrawableBuilder().setRectangleShape().apply { params.solidColor = fillColor }
                .setCornerRadius(3.dpToPx()).build())
            .setInsets(4.dpToPx())
        // mutate() gives this drawable its own state, so the tint does not carry over to other
        // uses of the same resource; if the resource cannot be loaded, the icon is built without a
        // check mark.
        ContextCompat.getDrawable(layout.context, R.drawable.feedback_ic_check)?.mutate()?.let {
            DrawableCompat.setTint(it, iconColor)
            layers.addLayer(it)
        }
        return layers
            .setInsets(6.dpToPx())
            .build()
    }

    private fun buildCheckLayers(
        blurColor: Int,
        fillColor: Int,
        iconColor: Int
    ): LayerDrawable {
        return LayerDrawableBuilder()
            .addLayer(ShapeDrawableBuilder().setRectangleShape().apply { params.solidColor = blurColor }
                .setSize(24.dpToPx()).setCornerRadius(3.dpToPx()).build())
            .addLayer(ShapeDrawableBuilder().setRectangleShape().apply { params.solidColor = fillColor }
                .setCornerRadius(3.dpToPx()).build())
            .setInsets(4.dpToPx())
            .addLayer(ShapeDrawableBuilder().setRectangleShape().apply { params.solidColor = iconColor }.build())
            .setInsets(6.dpToPx())
            .build()
    }

}
