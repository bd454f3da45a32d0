/*
 * Holds the visual tokens of the SDK's screens as mutable fields with built-in defaults. Instances
 * are made only inside the class, through fromStyle. It starts from a fresh default theme and
 * overwrites each field from a style resource read through the SDK's application context. Any
 * attribute the style omits keeps the default it started with, and the TypedArray is recycled
 * before the theme is returned.
 */
package ru.ixrenia.pub.sdk

import android.graphics.Color
import androidx.annotation.StyleRes
import ru.ixrenia.sdk.R
import xyz.dramenia.ui.SdkFactory2

/**
 * Colours, fonts and radii of the SDK's screens; UxFbThemeAdapter reads them on every use.
 */
class UxFbTheme private constructor() {
    /**
     * Colour defaults are Android Color constants; fromStyle passes their int value back as the
     * fallback when a style omits the attribute.
     */
    var bgColor = UxFbColor.fromInt(Color.WHITE)
    var iconColor = UxFbColor.fromInt(Color.GRAY)
    var mainColor = UxFbColor.fromInt(Color.BLUE)
    var errorColorPrimary = UxFbColor.fromInt(Color.RED)
    var errorColorSecondary = UxFbColor.fromInt(Color.RED)
    var inputBgColor = UxFbColor.fromInt(Color.WHITE)
    var inputBorderColor = UxFbColor.fromInt(Color.GRAY)
    var controlIconColor = UxFbColor.fromInt(Color.WHITE)
    var controlBgColor = UxFbColor.fromInt(Color.LTGRAY)
    var controlBgColorActive = UxFbColor.fromInt(Color.LTGRAY)
    var btnBgColor = UxFbColor.fromInt(Color.BLUE)
    var btnBgColorActive = UxFbColor.fromInt(Color.BLUE)
    var btnTextColor = UxFbColor.fromInt(Color.WHITE)
    var text01Color = UxFbColor.fromInt(Color.BLACK)
    var text02Color = UxFbColor.fromInt(Color.DKGRAY)
    var text03Color = UxFbColor.fromInt(Color.GRAY)
    /**
     * Fonts are a family, weight and size; fromStyle restates these weights and sizes as literals,
     * so a changed default here must also be changed there.
     */
    var fontP1 = UxFbFont.fromName("sans-serif", UxFbFont.NORMAL, 16)
    var fontP2 = UxFbFont.fromName("sans-serif", UxFbFont.NORMAL, 14)
    var fontBtn = UxFbFont.fromName("sans-serif", UxFbFont.MEDIUM, 16)
    var fontH1 = UxFbFont.fromName("sans-serif", UxFbFont.BOLD, 20)
    var fontH2 = UxFbFont.fromName("sans-serif", UxFbFont.MEDIUM, 18)
    /**
     * Radii start in dp; fromStyle falls back to their pixel value, pxValue, not the dp count.
     */
    var btnBorderRadius = UxFbDimen.fromDp(8)
    var formBorderRadius = UxFbDimen.fromDp(16)
    var lightNavigationBar = true

    /**
     * Named companion, so Java code calls UxFbTheme.Instance.fromStyle(...).
     */
    companion object Instance {
        /** Reads a theme style whose attributes are those of the UXFBTheme styleable. */
        fun fromStyle(@StyleRes style: Int): UxFbTheme {
            val theme = UxFbTheme()
            // Reads the given style against the UXFBTheme attribute list; each getter below takes
            // an R.styleable index into that list plus a fallback.
            val a = SdkFactory2.get().application.obtainStyledAttributes(style, R.styleable.UXFBTheme)
            try {
                // Example: a style without uxfbBgColor leaves bgColor at the int of Color.WHITE,
                // because the fallback is the fresh theme's own value.
                theme.bgColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbBgColor, theme.bgColor.intValue)
                theme.iconColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbIconColor, theme.iconColor.intValue)
                theme.mainColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbMainColor, theme.mainColor.intValue)
                theme.errorColorPrimary = UxFbColor(a, R.styleable.UXFBTheme_uxfbErrorColorPrimary, theme.errorColorPrimary.intValue)
                theme.errorColorSecondary = UxFbColor(a, R.styleable.UXFBTheme_uxfbErrorColorSecondary, theme.errorColorSecondary.intValue)
                theme.inputBgColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbInputBgColor, theme.inputBgColor.intValue)
                theme.inputBorderColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbInputBorderColor, theme.inputBorderColor.intValue)
                theme.controlIconColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbControlIconColor, theme.controlIconColor.intValue)
                theme.controlBgColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbControlBgColor, theme.controlBgColor.intValue)
                theme.controlBgColorActive = UxFbColor(a, R.styleable.UXFBTheme_uxfbControlBgColorActive, theme.controlBgColorActive.intValue)
                theme.btnBgColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbBtnBgColor, theme.btnBgColor.intValue)
                theme.btnBgColorActive = UxFbColor(a, R.styleable.UXFBTheme_uxfbBtnBgColorActive, theme.btnBgColorActive.intValue)
                theme.btnTextColor = UxFbColor(a, R.styleable.UXFBTheme_uxfbBtnTextColor, theme.btnTextColor.intValue)
                theme.text01Color = UxFbColor(a, R.styleable.UXFBTheme_uxfbText01Color, theme.text01Color.intValue)
                theme.text02Color = UxFbColor(a, R.styleable.UXFBTheme_uxfbText02Color, theme.text02Color.intValue)
                theme.text03Color = UxFbColor(a, R.styleable.UXFBTheme_uxfbText03Color, theme.text03Color.intValue)
                // Font fallbacks are literals, not the field's current value: a style without
                // uxfbFontP1 yields NORMAL weight at size 16 through UxFbFont's reading
                // constructor.
                theme.fontP1 = UxFbFont(a, R.styleable.UXFBTheme_uxfbFontP1, UxFbFont.NORMAL, 16)
                theme.fontP2 = UxFbFont(a, R.styleable.UXFBTheme_uxfbFontP2, UxFbFont.NORMAL, 14)
                theme.fontBtn = UxFbFont(a, R.styleable.UXFBTheme_uxfbFontBtn, UxFbFont.MEDIUM, 16)
                theme.fontH1 = UxFbFont(a, R.styleable.UXFBTheme_uxfbFontH1, UxFbFont.BOLD, 20)
                theme.fontH2 = UxFbFont(a, R.styleable.UXFBTheme_uxfbFontH2, UxFbFont.MEDIUM, 18)
                theme.btnBorderRadius = UxFbDimen(a, R.styleable.UXFBTheme_uxfbBtnBorderRadius, theme.btnBorderRadius.pxValue)
                theme.formBorderRadius = UxFbDimen(a, R.styleable.UXFBTheme_uxfbFormBorderRadius, theme.formBorderRadius.pxValue)
                // Plain boolean read; the default true carries over when the style omits it.
                theme.lightNavigationBar = a.getBoolean(R.styleable.UXFBTheme_uxfbLightNavigationBar, theme.lightNavigationBar)
            } finally {
                // Runs even if a read throws, so the TypedArray goes back to the framework on
                // every path.
                a.recycle()
            }
            return theme
        }
    }
}
