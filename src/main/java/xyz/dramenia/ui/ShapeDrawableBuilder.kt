/*
 * Produces a Drawable from mutable params. build returns customDrawable when it is set, otherwise
 * a new GradientDrawable configured from params, and in both cases passes the result through
 * applyWrappers. The setters change the shared params and return the builder, so calls can be
 * chained before build. Ring and gradient-radius settings are written into the drawable's constant
 * state by reflection.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.StateSet
import java.util.concurrent.atomic.AtomicInteger

// Writes to hidden GradientState fields; failures are only logged.
private inline fun trySetHiddenField(action: () -> Unit) {
    // Only missing-field and access errors are logged and skipped, so one failed write still lets
    // the next field be tried; any other exception passes through.
    try {
        action()
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
}

class ShapeDrawableBuilder {

    private val drawableCounter = AtomicInteger(1)

    /**
     * A sorted map, so applyWrappers runs the transformers in ascending key order, each receiving
     * the previous one's output.
     */
    private val transformers = sortedMapOf<Int, (Drawable) -> Drawable>()
    /**
     * A non-null customDrawable bypasses the params shaping, though applyWrappers still adds
     * transformers, flip and inset; otherwise each call makes a fresh GradientDrawable.
     */
    fun build(): Drawable {
        var drawable = customDrawable
        if(drawable != null) return applyWrappers(drawable)

        drawable = GradientDrawable()
        drawable.applyAttributes()
        return applyWrappers(drawable)
    }

    var customDrawable: Drawable? = null

    fun setOvalShape(): ShapeDrawableBuilder {
        params.shape = GradientDrawable.OVAL
        return this
    }

    fun setRectangleShape(): ShapeDrawableBuilder {
        params.shape = GradientDrawable.RECTANGLE
        return this
    }

    val params = DrawableParams()
    /**
     * Used only for a solid, non-gradient fill when params.solidColorList is null; a null color
     * leaves that state out.
     */
    var pressedColor: Int? = null
    var disabledColor: Int? = null

    /**
     * Makes the shape square, e.g. 24 sets both width and height to 24.
     */
    fun setSize(size: Int) : ShapeDrawableBuilder {
        params.apply {
            width = size
            height = size
        }
        return this
    }

    /**
     * Sets cornerRadius and all four corners alike; applyAttributes reads only the four corner
     * values.
     */
    fun setCornerRadius(
        radius: Int
    ): ShapeDrawableBuilder {
        params.apply {
            cornerRadius = radius
            topLeftRadius = radius
            topRightRadius = radius
            bottomRightRadius = radius
            bottomLeftRadius = radius
        }
        return this
    }


    private fun GradientDrawable.applyAttributes() {
        shape = params.shape

        // Ring geometry goes into the drawable's constant state by reflection, and only for RING
        // shapes.
        if(params.shape == GradientDrawable.RING) {
            with(Reflection) {
                trySetHiddenField { drawableClass.findField("mInnerRadius").setInt(constantState, params.innerRadius) }
                trySetHiddenField { drawableClass.findField("mInnerRadiusRatio").setFloat(constantState, params.innerRadiusRatio) }
                trySetHiddenField { drawableClass.findField("mThickness").setInt(constantState, params.thickness) }
                trySetHiddenField { drawableClass.findField("mThicknessRatio").setFloat(constantState, params.thicknessRatio) }
                trySetHiddenField { drawableClass.findField("mUseLevelForShape").setBoolean(constantState, params.useLevelForShape) }
            }
        }

        // Each corner takes an x and a y radius in the order top-left, top-right, bottom-right,
        // bottom-left, so radius 8 on all corners gives eight 8f values.
        cornerRadii = floatArrayOf(
            params.topLeftRadius.toFloat(), params.topLeftRadius.toFloat(),
            params.topRightRadius.toFloat(), params.topRightRadius.toFloat(),
            params.bottomRightRadius.toFloat(), params.bottomRightRadius.toFloat(),
            params.bottomLeftRadius.toFloat(), params.bottomLeftRadius.toFloat()
        )

        // A gradient replaces the solid fill entirely; its colors come from the start, optional
        // middle and end colors.
        if (params.hasGradient) {
            gradientType = params.gradientType
            with(Reflection){
                trySetHiddenField { drawableClass.findField("mGradientRadiusType").setInt(constantState, params.gradientRadiusType) }
                trySetHiddenField { drawableClass.findField("mGradientRadius").setFloat(constantState, params.gradientRadius) }
            }
            setGradientCenter(params.gradientCenterX, params.gradientCenterY)
            // Only multiples of 45 are accepted after reducing modulo 360: 405 becomes 45 and maps
            // to BL_TR, while -90 stays -90 and throws.
            val angle: Int = params.gradientAngle % 360
            val orientation: GradientDrawable.Orientation
            when (angle) {
                0 -> {
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                }
                45 -> {
                    orientation = GradientDrawable.Orientation.BL_TR
                }
                90 -> {
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP
                }
                135 -> {
            orientation =
                GradientDrawable.Orientation.BR_TL
                }
                180 -> {
                orientation =
                    GradientDrawable.Orientation.RIGHT_LEFT
                }
                225 -> {
            orientation =
                GradientDrawable.Orientation.TR_BL
                }
                270 -> {
                orientation =
                    GradientDrawable.Orientation.TOP_BOTTOM
                }
                315 -> {
            orientation =
                GradientDrawable.Orientation.TL_BR
                }
                else -> throw IllegalArgumentException("Unsupported angle: $angle")
            }
            setOrientation(orientation)
            val middleColor = params.middleColor
            // The middle color is used only if enabled and non-null, giving three stops instead of
            // two.
            val colors = if (params.useMiddleColor && middleColor != null) {
                intArrayOf(
                    params.startColor,
                    middleColor,
                    params.endColor
                )
            } else {
                intArrayOf(
                    params.startColor,
                    params.endColor
                )
            }
            setColors(colors)
            setUseLevel(params.useLevel)
        } else {
            // An explicit solidColorList wins; otherwise the list is built from the pressed and
            // disabled colors, with the solid color last.
            color = if(params.solidColorList != null) {
                params.solidColorList

            } else {
                val stateList = mutableListOf<IntArray>()
                val colors = mutableListOf<Int>()

                pressedColor?.let {
                            stateList.add(intArrayOf(android.R.attr.state_pressed))
                            colors.add(it)
                }

                disabledColor?.let {
                    stateList.add(intArrayOf(-android.R.attr.state_enabled))
                    colors.add(it)
                }

                // The wildcard matches every state, so it must come last: ColorStateList takes the
                // first matching entry, e.g. a pressed enabled view gets pressedColor and an idle
                // one gets solidColor.
                stateList.add(StateSet.WILD_CARD)
                colors.add(params.solidColor)

                ColorStateList(
                    stateList.toTypedArray(),
                    colors.toIntArray()
                )
            }
        }

        setSize(params.width, params.height)

        // Stroke color follows the same rule, but with no per-state colors the fallback list holds
        // only strokeColor.
        val colorStateList = if(params.strokeColorList != null) {
            params.strokeColorList
        } else {
            val stateList = mutableListOf<IntArray>()
            val colors = mutableListOf<Int>()

            stateList.add(StateSet.WILD_CARD)
            colors.add(params.strokeColor)

            ColorStateList(
                stateList.toTypedArray(),
                colors.toIntArray()
            )
        }

        setStroke(
            params.strokeWidth,
            colorStateList,
            params.dashWidth,
            params.dashGap
        )
    }


    /**
     * Wraps in a fixed order: transformers, then flip, then inset, so the inset encloses the
     * flipped drawable.
     */
    private fun applyWrappers(drawable: Drawable): Drawable {
        var resultDrawable = drawable

        transformers.values.forEach {
            resultDrawable = it.invoke(resultDrawable)
        }

        // The flip orientation travels through a FeedbackCounterState's count into
        // FlippedDrawable.
        if(params.hasFlip) {
            FeedbackCounterState().apply {
                this.drawable = resultDrawable
                count = params.flipOrientation
                }.let {
                    resultDrawable = FlippedDrawable(it.drawable!!, it.count)
                }
        }

        if(params.hasInset) {
            InsetDrawableBuilder().apply {
                this.drawable = resultDrawable
                left = params.insetLeft
                top = params.insetTop
                right = params.insetRight
                }.apply {
                    resultDrawable = build()
                }
        }

        return resultDrawable
    }

}
