/*
 * Wraps one smile option whose layout holds two image children. The first image drops to half
 * opacity while unchecked. The second, tinted with the main design color, is hidden at
 * construction.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import feedback.shared.sdk.api.network.entities.Smile
import feedback.shared.sdk.utils.exradiolayout.CompoundFrameLayout
import feedback.shared.sdk.utils.exradiolayout.RadioFrameLayout

/**
* Wraps one smile option: dims its image while unchecked and keeps the tinted image hidden.
*/
class SmileRadioGroup(
  val layout: RadioFrameLayout,
  val smile: Smile,
  val design: DesignTokens,
  val onGroupChangeListener: Refreshable,
) {

  val firstImage: AppCompatImageView

  val secondImage: AppCompatImageView

  init {
    // The layout's first two children must be AppCompatImageView, or these casts throw
    // ClassCastException.
    firstImage = layout.getChildAt(0) as AppCompatImageView
    secondImage = layout.getChildAt(1) as AppCompatImageView

    layout.setOnCheckedChangeListener(SmileCheckedListener(this))

    ImageViewCompat.setImageTintList(
      secondImage,
      ColorStateList.valueOf(
        design.mainColor()
          .getColorInt()
      )
    )

    hideSecondImage()
  }

  /**
  * Hide second smile image that will be with selected color.
  */
  fun hideSecondImage() {
    secondImage.visibility = View.GONE
  }

  class SmileCheckedListener(private val owner: SmileRadioGroup) :
    CompoundFrameLayout.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundFrameLayout: CompoundFrameLayout, isChecked: Boolean) {

      if (isChecked) {
        owner.firstImage
          .alpha = 1.0f
      } else {
        owner.firstImage
          .alpha = .5f
      }

      // Only an uncheck asks the group listener to validate. A check just restores full opacity.
      if (!isChecked) {
        owner.onGroupChangeListener.validate()
      }
    }
  }
}
