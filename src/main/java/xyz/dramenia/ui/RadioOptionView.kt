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

class RadioOptionView(
  val layout: RadioFrameLayout,
  val option: Option,
  val design: FeedbackDesign,
  val onGroupChangeListener: TransformListener
) {

  val container: ConstraintLayout = layout.findViewById(R.id.feedbackRadioButtonLayout)

  val iconView: ImageView = layout.findViewById(R.id.feedbackRadioButtonIcon)

  val textView: TextView = layout.findViewById(R.id.feedbackRadioButtonText)

  /**
   * Alpha 0 makes the outer 24dp circle fully transparent, so only the stroke and inner rings show
   * when unchecked.
   */
  val iconNormal = createUncheckedDrawable(
      backgroundColor = ColorUtils.setAlphaComponent(design.accentColor().intValue(), Int.zero()),
      strokeColor = design.radioBorderColor().intValue(),
      iconColor = design.optionBackgroundColor().intValue()
  )

  val iconChecked = createCheckedDrawable(
      backgroundColor = ColorUtils.setAlphaComponent(design.accentColor().intValue(), 77),
      iconColor = design.accentColor().intValue(),
      checkFillColor = design.radioInnerColor().intValue()
  )

  val backgroundNormal = createBackgroundDrawable(
      fillColor = design.optionBackgroundColor().intValue(),
      strokeColor = design.optionBackgroundColor().intValue()
  )

  val backgroundChecked = createBackgroundDrawable(
      fillColor = design.optionCheckedBackgroundColor().intValue(),
      strokeColor = design.optionCheckedBackgroundColor().intValue()
  )

  val backgroundError = createBackgroundDrawable(
      fillColor = design.optionBackgroundColor().intValue(),
      strokeColor = design.optionErrorBorderColor().intValue()
  )

  init {
    // The hidden fake text gets the same size and typeface as the real label, keeping both
    // measured alike.
    val fakeTextView: TextView = layout.findViewById(R.id.feedbackRadioButtonFake)
    textView.setText(option.value)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design.optionTextStyle().textSize().px())
    textView.typeface = design.optionTextStyle().applyTypeface(textView.typeface)

    fakeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, design.optionTextStyle().textSize().px())
    fakeTextView.typeface = design.optionTextStyle().applyTypeface(fakeTextView.typeface)
    // Every option starts unchecked; checked styling is applied only by the listener.
    applyState()

    layout.setOnCheckedChangeListener(RadioOptionCheckListener())
  }

  fun applyState() {
    textView.setTextColor(design.optionTextColor().value.getIntValue())
    iconView.setImageDrawable(iconNormal)
    container.background = backgroundNormal
  }

  fun createBackgroundDrawable(fillColor: Int, strokeColor: Int): Drawable {
    return ShapeDrawableBuilder()
        .setRectangleShape()
        .apply { state.color = fillColor }
        .setCornerRadius(design.cornerRadius().value.getPxValue().toInt())
        .apply {
          // Stroke and fill share a colour for normal and checked states, so the 2dp border only
          // shows in the error state.
          state.strokeWidth = dpToPx(2)
          state.strokeColor = strokeColor
        }
        .build()
  }

  inner class RadioOptionCheckListener : CompoundFrameLayout.OnCheckedChangeListener {
    override fun onCheckedChanged(
      compoundFrameLayout: CompoundFrameLayout,
      checked: Boolean
    ) {

      if (checked) {
        container.background = backgroundChecked
        iconView.setImageDrawable(iconChecked)
        textView.setTextColor(design.mainTextColor().value.getIntValue())
      } else {
        applyState()
      }

      // Only an uncheck notifies the group; the check of the new option is expected to come with
      // an uncheck of the old one, so one notification per switch.
      if (!checked) {
        onGroupChangeListener.onGroupChanged()
      }
    }
  }

  companion object {

    @JvmStatic
    fun createUncheckedDrawable(backgroundColor: Int, strokeColor: Int, iconColor: Int): LayerDrawable {
      // Layers stack outward to inward: a 24dp base, a ring inset 4dp, then a 6dp inset fill, so
      // the ring reads as a 2dp border.
      return LayerDrawableBuilder()
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { state.color = backgroundColor }
              .setSize(dpToPx(24))
              .build())
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { state.color = strokeColor }
              .build())
          .setInsets(dpToPx(4))
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { state.color = iconColor }
              .build())
          .setInsets(dpToPx(6))
          .build()
    }

    @JvmStatic
    fun createCheckedDrawable(backgroundColor: Int, iconColor: Int, checkFillColor: Int): LayerDrawable {
      // Same stack as unchecked plus a 9dp inset dot in the accent colour, leaving a 3dp inner
      // band of checkFillColor.
      return LayerDrawableBuilder()
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { state.color = backgroundColor }
              .setSize(dpToPx(24))
              .build())
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { state.color = iconColor }
              .build())
          .setInsets(dpToPx(4))
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { state.color = checkFillColor }
              .build())
          .setInsets(dpToPx(6))
          .addLayer(ShapeDrawableBuilder()
              .setOvalShape()
              .apply { state.color = iconColor }
              .build())
          .setInsets(dpToPx(9))
          .build()
    }
  }
}
