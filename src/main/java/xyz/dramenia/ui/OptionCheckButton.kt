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

/**
 * Wraps an inflated check-button layout; every click flips checked, swaps icon, background and
 * text colour, and then notifies the listener.
 */
internal class OptionCheckButton(
    private val layout: FrameLayout,
    val option: Option,
    private val design: DesignTokens,
    private val onCheckButtonChangeListener: CheckChangeListener
) {

    var checked: Boolean = false
    private val checkButtonLayout: ConstraintLayout = layout.findViewById(R.id.feedbackCheckButtonLayout)
    private val checkButtonIcon: ImageView = layout.findViewById(R.id.feedbackCheckButtonIcon)
    private val checkButtonText: TextView = layout.findViewById(R.id.feedbackCheckButtonText)
    private val checkButtonTextFake: TextView = layout.findViewById(R.id.feedbackCheckButtonTextFake)

    /**
     * Unchecked icon: fully transparent outer layer, icon-colour frame and control-background
     * centre, so it draws as an empty box.
     */
    private val checkButtonLayoutUnchecked =
        buildCheckLayers(
            ColorUtils.setAlphaComponent(
                design.mainColor().value(),
                0
            ),
            design.iconColor().value(),
            design.controlBgColor().value()
        )

    /**
     * Alpha 77 of 255 gives a glow of about 30% opacity around the filled box.
     */
    private val checkButtonLayoutChecked =
        buildCheckIcon(
            ColorUtils.setAlphaComponent(
                design.mainColor().value(),
                77
            ),
            design.mainColor().value(),
            design.controlIconColor().value()
        )

    private val uncheckedLayoutBackground =
        buildBackground(design.controlBgColor().value(), design.controlBgColor().value())

    private val checkedLayoutBackground =
        buildBackground(
            design.controlBgColorActive().value(),
            design.controlBgColorActive().value()
        )

    /**
     * Not applied inside this class; the error state keeps the normal fill and only turns the
     * stroke red.
     */
    val checkedLayoutError =
        buildBackground(design.controlBgColor().value(), design.errorColorSecondary().value())

    init {
        checkButtonText.text = option.value
        checkButtonText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP1().createFontSize().value()
        )
        checkButtonText.typeface = design.fontP1().wrapTypeface(checkButtonText.typeface)
        // The hidden text view gets the same size and typeface so that any layout sized from it
        // matches the visible text.
        checkButtonTextFake.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            design.fontP1().createFontSize().value()
        )
        checkButtonTextFake.typeface = design.fontP1().wrapTypeface(checkButtonTextFake.typeface)
        checkButtonIcon.setImageDrawable(checkButtonLayoutUnchecked)
        checkButtonLayout.background = uncheckedLayoutBackground
        checkButtonText.setTextColor(design.text02Color().value.intValue)
        layout.setOnClickListener(this::onCheckClick)
    }

    private fun onCheckClick(view: View) {
        if (checked) {
            checkButtonIcon.setImageDrawable(checkButtonLayoutUnchecked)
            checkButtonLayout.background = uncheckedLayoutBackground
            checkButtonText.setTextColor(design.text02Color().value.intValue)
        } else {
            checkButtonLayout.background = checkedLayoutBackground
            checkButtonIcon.setImageDrawable(checkButtonLayoutChecked)
            checkButtonText.setTextColor(design.text01Color().value.intValue)
        }
        // The state is flipped before the listener runs, so onCheckChanged already sees the new
        // value.
        checked = !checked
        onCheckButtonChangeListener.onCheckChanged(this)
    }

    /**
     * The stroke is 2 dp wide; passing the same colour for fill and stroke hides the border.
     */
    private fun buildBackground(color: Int, strokeColor: Int): Drawable {
        return ShapeDrawableBuilder().setRectangleShape()
            .setFillColor(color)
            .setCornerRadius(design.btnBorderRadius().value.pxValue.toInt())
            .setStroke(dpToPx(2), strokeColor)
            .build()
    }

    /**
     * The blur and fill layers get a 4 dp inset and the tinted check mark 6 dp; if the drawable is
     * missing, the box is drawn with no mark.
     */
    private fun buildCheckIcon(blurColor: Int, fillColor: Int, iconColor: Int): LayerDrawable {
        val layers = LayerDrawableBuilder()
            .addLayer(ShapeDrawableBuilder().setRectangleShape().setFillColor(blurColor)
                .setSize(dpToPx(24)).setCornerRadius(dpToPx(3)).build())
            .addLayer(ShapeDrawableBuilder().setRectangleShape().setFillColor(fillColor)
                .setCornerRadius(dpToPx(3)).build())
            .setInsets(dpToPx(4))
        // mutate() keeps the tint off the shared drawable state, so other users of the same
        // resource are left untouched.
        ContextCompat.getDrawable(layout.context, R.drawable.feedback_ic_check)?.mutate()?.let {
            DrawableCompat.setTint(it, iconColor)
            layers.addDrawableLayer(it)
        }
        return layers
            .setInsets(dpToPx(6))
            .build()
    }

    private fun buildCheckLayers(
        blurColor: Int,
        fillColor: Int,
        iconColor: Int
    ): LayerDrawable {
        return LayerDrawableBuilder()
            .addLayer(ShapeDrawableBuilder().setRectangleShape().setFillColor(blurColor)
                .setSize(dpToPx(24)).setCornerRadius(dpToPx(3)).build())
            .addLayer(ShapeDrawableBuilder().setRectangleShape().setFillColor(fillColor)
                .setCornerRadius(dpToPx(3)).build())
            .setInsets(dpToPx(4))
            .addLayer(ShapeDrawableBuilder().setRectangleShape().setFillColor(iconColor).build())
            .setInsets(dpToPx(6))
            .build()
    }

}
