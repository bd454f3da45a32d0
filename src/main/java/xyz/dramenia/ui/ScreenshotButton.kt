/*
 * Sets up one of two screenshot buttons, attach or take, inside an injected layout binding. The
 * constructor first has the injector fill the lateinit properties, then picks the button view by
 * type. A missing label hides the button. Otherwise the direct child text views get the label and
 * the button font, the image views get a tinted icon, and the container gets a pressed-state
 * background and a click handler that reports the button type. Attach rounds its left corners and
 * take rounds its right ones.
 */
package xyz.dramenia.ui

import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.core.view.isGone
import feedback.shared.sdk.api.network.entities.Field
import ru.ixrenia.sdk.R

class ScreenshotButton(
    private val buttonType: ScreenshotButtonType,
    screenshotFieldComponent: FormInjector,
) {

    lateinit var field: Field

    lateinit var design: DesignTokens

    lateinit var binding: FeedbackFormScreenshotLayoutBinding

    lateinit var onScreenshotButtonClickListener: AttachTypeListener

    private val buttonView: ConstraintLayout

    init {
        // This must run first, because field, design, binding and the listener are all read below,
        // and reading an unset lateinit throws.
        screenshotFieldComponent.injectForm(this)
        buttonView = when (buttonType) {
            ScreenshotButtonType.TYPE_ATTACH -> binding.feedbackFormScreenshotAttachButton
            ScreenshotButtonType.TYPE_TAKE -> binding.feedbackFormScreenshotTakeButton
        }

        // An empty string counts as missing, so a field that has buttons but a blank label still
        // hides the button.
        if (getLabel().isNullOrEmpty()) {
            buttonView.isGone = true
        } else {
            // Only direct children are styled, so nested views are left unchanged.
            val views = buttonView.children
            views.forEach {
                when (it) {
                    is TextView -> {
                        it.text = getLabel()
                        it.setTextColorType(design.btnTextColor())
                        it.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            design.fontBtn().createFontSize().resolve()
                        )
                        it.typeface = design.fontBtn().wrapTypeface(it.typeface)
                    }
                    is AppCompatImageView -> {
                        it.setImageDrawable(createIcon(buttonType))
                    }
                }
            }

            buttonView.background = createBackground(buttonType)

            buttonView.setOnClickListener(::onButtonClick)
        }
    }

    /**
     * Attach reads the upload label and take reads the create label. The result is null when the
     * field has no buttons.
     */
    fun getLabel(): String? {
        return when (buttonType) {
            ScreenshotButtonType.TYPE_ATTACH -> field.buttons?.upload
            ScreenshotButtonType.TYPE_TAKE -> field.buttons?.create
        }
    }

    private fun onButtonClick(view: View) {
        onScreenshotButtonClickListener.onButtonClick(buttonType)
    }

    /**
     * This changes opacity only, to 1 or 0.6. The click listener stays attached, so a dimmed
     * button still reports clicks.
     */
    fun setEnabledAlpha(isEnabled: Boolean) {
        buttonView.alpha = when (isEnabled) {
            true -> {
                1f
            }
            false -> {
                0.6f
            }
        }
    }


    fun createBackground(
        buttonType: ScreenshotButtonType,
    ): StateListDrawable {
        val normalDrawable =
            ShapeDrawableBuilder().setRectangleShape().also {
                it.params.solidColor = design.btnBgColor().getColorInt()
            }
        val pressedDrawable =
            ShapeDrawableBuilder().setRectangleShape().also {
                it.params.solidColor = design.btnBgColorActive().getColorInt()
            }

        // The normal and pressed shapes use the same radius, so the outline does not change when
        // the button is pressed.
        val cornerRadius = 3.dp

        // Attach gets the radius on its top-left and bottom-left corners and zero on the right.
        // Take gets the reverse.
        when (buttonType) {
            ScreenshotButtonType.TYPE_ATTACH -> {
                normalDrawable.apply {
                    params.topLeftRadius = cornerRadius
                    params.topRightRadius = 0
                    params.bottomRightRadius = 0
                    params.bottomLeftRadius = cornerRadius
                }

                pressedDrawable.apply {
                    params.topLeftRadius = cornerRadius
                    params.topRightRadius = 0
                    params.bottomRightRadius = 0
                    params.bottomLeftRadius = cornerRadius
                }
            }
            ScreenshotButtonType.TYPE_TAKE -> {
                normalDrawable.apply {
                    params.topLeftRadius = 0
                    params.topRightRadius = cornerRadius
                    params.bottomRightRadius = cornerRadius
                    params.bottomLeftRadius = 0
                }

                pressedDrawable.apply {
                    params.topLeftRadius = 0
                    params.topRightRadius = cornerRadius
                    params.bottomRightRadius = cornerRadius
                    params.bottomLeftRadius = 0
                }
            }
        }.exhaustive

        // Both shapes go into one state list, with the active color set as the pressed drawable
        // and the normal color as the default.
        return BackgroundBuilder()
            .also {
                it.defaultDrawable = normalDrawable.build()
                it.pressedDrawable = pressedDrawable.build()
            }
            .buildStateList()
    }

    fun createIcon(
        buttonType: ScreenshotButtonType,
    ): StateListDrawable {
        val icon = when (buttonType) {
            ScreenshotButtonType.TYPE_ATTACH -> R.drawable.feedback_ic_attach
            ScreenshotButtonType.TYPE_TAKE -> R.drawable.feedback_ic_camera
        }.exhaustive

        // Each state loads and mutates its own copy of the icon, so that tinting it does not alter
        // other drawables loaded from the same resource.
        val normal =
            ContextCompat.getDrawable(buttonView.context, icon)
                ?.mutate()!!.apply {
                    DrawableCompat.setTint(this, design.btnTextColor().getColorInt())
                }
        // Both states use the button text color, so the icon matches the label and keeps that
        // color when pressed.
        val pressed =
            ContextCompat.getDrawable(buttonView.context, icon)
                ?.mutate()?.apply {
                    DrawableCompat.setTint(this, design.btnTextColor().getColorInt())
                }

        return BackgroundBuilder()
            .also {
                it.defaultDrawable = normal
                it.pressedDrawable = pressed
            }
            .buildStateList()
    }
}
