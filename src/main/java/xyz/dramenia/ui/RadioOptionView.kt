/*
 * Binds one option of a radio group to its row views and styles it from design tokens.
 * Construction looks up the container, icon and text views, builds the drawables for the
 * unchecked, checked and error looks, sets fonts, applies the unchecked look and registers a check
 * listener on the layout. When the checked state changes, the listener swaps in the checked
 * drawables and primary text color, or restores the unchecked look and asks the group listener to
 * validate.
 */
package xyz.dramenia.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import feedback.shared.sdk.api.network.entities.Option
import feedback.shared.sdk.utils.exradiolayout.CompoundFrameLayout
import feedback.shared.sdk.utils.exradiolayout.RadioFrameLayout
import ru.ixrenia.sdk.R

internal class RadioOptionView(
  val layout: RadioFrameLayout,
  val option: Option,
  val design: DesignTokens,
  val onGroupChangeListener: Refreshable
) {

  val container: ConstraintLayout = layout.findViewById(R.id.feedbackRadioButtonLayout)

  val iconView: ImageView = layout.findViewById(R.id.feedbackRadioButtonIcon)

  val textView: TextView = layout.findViewById(R.id.feedbackRadioButtonText)

  /**
   * Alpha zero makes the outermost circle fully transparent, so only the inner ovals in the icon
   * and control background colors are visible.
   */
  val iconNormal = createUncheckedDrawable(
      backgroundColor = ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), Int.zero()),
      strokeColor = design.iconColor().getColorInt(),
      iconColor = design.controlBgColor().getColorInt()
  )

  /**
   * Alpha 77 of 255 gives the outer circle roughly 30% opacity of the main color, a lighter halo
   * behind the solid main-colored ovals.
   */
  val iconChecked = createCheckedDrawable(
      backgroundColor = ColorUtils.setAlphaComponent(design.mainColor().getColorInt(), 77),
      iconColor = design.mainColor().getColorInt(),
      checkFillColor = design.controlIconColor().getColorInt()
  )

  /**
   * Fill and stroke share one color, so the 2 dp border blends in for the normal and checked
   * backgrounds; only the error background uses a different stroke.
   */
  val backgroundNormal = createBackgroundDrawable(
      fillColor = design.controlBgColor().getColorInt(),
      strokeColor = design.controlBgColor().getColorInt()
  )

  val backgroundChecked = createBackgroundDrawable(
      fillColor = design.controlBgColorActive().getColorInt(),
      strokeColor = design.controlBgColorActive().getColorInt()
  )

  val backgroundError = createBackgroundDrawable(
      fillColor = design.controlBgColor().getColorInt(),
      strokeColor = design.errorColorSecondary().getColorInt()
  )

  init {
    val fakeTextView: TextView = layout.findViewById(R.id.feedbackRadioButtonFake)
    textView.setText(option.value)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP1().createFontSize().resolve())
    textView.typeface = design.fontP1().wrapTypeface(textView.typeface)

    fakeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design.fontP1().createFontSize().resolve())
    fakeTextView.typeface = design.fontP1().wrapTypeface(fakeTextView.typeface)
    // Runs after the drawables exist, because Kotlin initializes properties in declaration order
    // and this init block comes after them.
    applyState()

    layout.setOnCheckedChangeListener(RadioOptionCheckListener())
  }

  /**
   * Restores the unchecked look: secondary text color, unchecked icon and normal background. Used
   * at construction and whenever the option is unchecked.
   */
  fun applyState() {
    textView.setTextColor(design.text02Color().getColorInt())
    iconView.setImageDrawable(iconNormal)
    container.background = backgroundNormal
  }

  /**
   * Rounded rectangle whose corner radius comes from the button radius token, truncated to whole
   * pixels by toInt, with a 2 dp stroke in the given color.
   */
  fun createBackgroundDrawable(fillColor: Int, strokeColor: Int): Drawable {
    return ShapeDrawableBuilder()
        .setRectangleShape()
        .apply { params.solidColor = fillColor }
        .setCornerRadius(design.btnBorderRadius().resolve().toInt())
        .apply {
          params.strokeWidth = 2.dpToPx()
          params.strokeColor = strokeColor
        }
        .build()
  }

  inner class RadioOptionCheckListener : CompoundFrameLayout.OnCheckedChangeListener {
    override fun onCheckedChanged(
      compoundFrameLayout: CompoundFrameLayout,
      checked: Boolean
    ) {

      // Checked: active background, checked icon and primary text color.
      if (checked) {
        container.background = backgroundChecked
        iconView.setImageDrawable(iconChecked)
        textView.setTextColor(design.text01Color().getColorInt())
      } else {
        applyState()
      }

      // Only unchecking calls validate; becoming checked changes the look without notifying the
      // group listener.
      if (!checked) {
        onGroupChangeListener.validate()
      }
    }
  }

  companion object {

    /**
     * Three stacked ovals: a 24 dp base, then two ovals placed with the 4 dp and 6 dp insets
     * passed to the builder.
     */
    @JvmStatic
    fun createUncheckedDrawable(backgroundColor: Int, strokeColor: Int, iconColor: Int): LayerDrawable {
      return LayerDrawableBuilder()
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { params.solidColor = backgroundColor }
              .setSize(24.dpToPx())
              .build())
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { params.solidColor = strokeColor }
              .build())
          .setInsets(4.dpToPx())
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { params.solidColor = iconColor }
              .build())
          .setInsets(6.dpToPx())
          .build()
    }

    /**
     * Same stack as the unchecked icon plus a fourth main-colored oval with a 9 dp inset, drawn
     * over the check fill color.
     */
    @JvmStatic
    fun createCheckedDrawable(backgroundColor: Int, iconColor: Int, checkFillColor: Int): LayerDrawable {
      return LayerDrawableBuilder()
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { params.solidColor = backgroundColor }
              .setSize(24.dpToPx())
              .build())
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { params.solidColor = iconColor }
              .build())
          .setInsets(4.dpToPx())
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { params.solidColor = checkFillColor }
              .build())
          .setInsets(6.dpToPx())
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { params.solidColor = iconColor }
              .build())
          .setInsets(9.dpToPx())
          .build()
    }
  }
}
