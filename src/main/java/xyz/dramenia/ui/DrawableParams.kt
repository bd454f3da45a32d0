/*
 * Holds the settings of one shape drawable with their starting values. Every field is a public
 * var, so an instance can be filled in field by field before it is read. Nothing here checks
 * ranges or keeps fields consistent with one another.
 */
package xyz.dramenia.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * Attributes of a shape drawable, as ShapeDrawableBuilder applies them.
 */
class DrawableParams {
    var shape: Int = GradientDrawable.RECTANGLE
    /**
     * Width and height start at -1, below any real pixel size, while the radii start at 0.
     */
    var width: Int = -1
    var height: Int = -1
    var cornerRadius: Int = 0
    var topLeftRadius: Int = 0
    var topRightRadius: Int = 0
    var bottomLeftRadius: Int = 0
    var bottomRightRadius: Int = 0
    var innerRadius: Int = -1
    var innerRadiusRatio: Float = 3f
    var thickness: Int = -1
    var thicknessRatio: Float = 9f
    var useLevelForShape: Boolean = true
    var hasGradient: Boolean = false
    var gradientType: Int = GradientDrawable.LINEAR_GRADIENT
    var gradientRadiusType: Int = 0
    var gradientRadius: Float = 0.5f
    var gradientCenterX: Float = 0.5f
    var gradientCenterY: Float = 0.5f
    var gradientAngle: Int = 0
    var startColor: Int = Color.TRANSPARENT
    /**
     * Unlike startColor and endColor this is nullable. useMiddleColor is a separate flag, so
     * setting this field does not change it.
     */
    var middleColor: Int? = null
    var endColor: Int = Color.TRANSPARENT
    var useMiddleColor: Boolean = false
    var useLevel: Boolean = false
    var solidColor: Int = Color.TRANSPARENT
    /**
     * May stay null while solidColor keeps its own value; the two are held side by side.
     */
    var solidColorList: ColorStateList? = null
    var strokeWidth: Int = 0
    var strokeColor: Int = Color.TRANSPARENT
    var strokeColorList: ColorStateList? = null
    var dashWidth: Float = 0f
    var dashGap: Float = 0f
    var hasFlip: Boolean = false
    var flipOrientation: Int = 0
    var hasInset: Boolean = false
    var insetLeft: Int = 0
    var insetTop: Int = 0
    var insetRight: Int = 0
}
