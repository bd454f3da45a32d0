/*
 * Describes a text font as a size, a weight on the 100–900 scale, an italic flag, an optional
 * Typeface and a family string that records where the font came from. Instances come from the
 * factories, which load a font resource, an asset file or a system family, or from the TypedArray
 * constructor, which reads a font style resource. The typeface setter re-derives the face with the
 * current weight and italic, and the weight and italic setters reassign it, so the three stay in
 * step. Load failures are swallowed, and the fields set before the error are kept.
 */
package ru.ixrenia.pub.sdk

import android.annotation.SuppressLint
import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import kotlin.jvm.Transient
import ru.ixrenia.sdk.R
import xyz.dramenia.ui.SdkFactory2
import xyz.dramenia.ui.dpToPx
import xyz.dramenia.ui.requireIntCompanion
import xyz.dramenia.ui.requireStringCompanion

class UxFbFont private constructor() {

    companion object Instance {
        /** Thin, the least thick  */
        const val THIN = 100
        /** Extra Light (Ultra Light)  */
        const val EXTRA_LIGHT = 200
        /** Light  */
        const val LIGHT = 300
        /** Normal (Regular)  */
        const val NORMAL = 400
        /** Medium  */
        const val MEDIUM = 500
        /** Semi Bold (Demi Bold)  */
        const val SEMI_BOLD = 600
        /** Bold  */
        const val BOLD = 700
        /** Extra Bold (Ultra Bold)  */
        const val EXTRA_BOLD = 800
        /** Black (Heavy)  */
        const val BLACK = 900

        fun fromResource(fontResId: Int, fontWeight: Int = NORMAL, fontSizeDp: Int = 14, italic: Boolean = false): UxFbFont {
            val font = UxFbFont()
            try {
                font.italic = italic
                font.weight = fontWeight
                font.size = UxFbDimen.fromDp(fontSizeDp)
                // If the id can't be resolved, the exception is swallowed, typeface stays null and
                // fontFamily keeps its initial value, so wrap later falls back to the caller's
                // face.
                font.typeface = ResourcesCompat.getFont(SdkFactory2.uxFbComponent.application, fontResId)
                // getResourceName gives the package:font/entry form, which fromName parses back
                // into an id, as fromAssets does with its assets:/ prefix.
                font.fontFamily = SdkFactory2.uxFbComponent.application.resources.getResourceName(fontResId)
            } catch (ignored: Exception) {}
            return font
        }

        fun fromAssets(assetsPatch: String, fontWeight: Int = NORMAL, fontSizeDp: Int = 14, italic: Boolean = false): UxFbFont {
            val font = UxFbFont()
            try {
                font.italic = italic
                font.weight = fontWeight
                font.size = UxFbDimen.fromDp(fontSizeDp)
                font.typeface = Typeface.createFromAsset(SdkFactory2.uxFbComponent.application.assets, assetsPatch)
                font.fontFamily = "assets:/$assetsPatch"
            } catch (ignored: Exception) {}
            return font
        }

        @SuppressLint("DiscouragedApi")
        fun fromName(fontName: String, fontWeight: Int = NORMAL, fontSizeDp: Int = 14, italic: Boolean = false): UxFbFont {
            // A name like com.example:font/roboto is looked up as entry roboto of type font in
            // package com.example and then loaded as a resource. A name containing assets:/ loads
            // the path after it, and any other name is treated as a system family.
            if (fontName.contains(":font/")) {
                val fontResId = SdkFactory2.uxFbComponent.application.resources.getIdentifier(fontName.substringAfter(":font/"), "font", fontName.substringBefore(":font/"))
                return fromResource(fontResId, fontWeight, fontSizeDp, italic)
            } else if (fontName.contains("assets:/")) {
                return fromAssets(fontName.substringAfter("assets:/"), fontWeight, fontSizeDp, italic)
            } else {
                val font = UxFbFont()
                try {
                    font.italic = italic
                    font.weight = fontWeight
                    font.size = UxFbDimen.fromDp(fontSizeDp)
                    font.typeface = Typeface.create(fontName, Typeface.NORMAL)
                    font.fontFamily = fontName
                } catch (ignored: Exception) {}
                return font
            }
        }
    }

    var size = UxFbDimen.fromDp(14)
    var weight = NORMAL
        set(fontWeight) {
            if (field != fontWeight) {
                field = fontWeight
                typeface = typeface
            }
        }
    var italic = false
        set(italic) {
            if (field != italic) {
                field = italic
                typeface = typeface
            }
        }
    val name: String
        get() = fontFamily

    /**
     * The field is JVM-transient, so serializers that honor that modifier skip the Typeface but
     * keep the family string.
     */
    @Transient
    internal var typeface: Typeface? = null
        set(font) {
            // Builds a variant of the given face with the current weight and italic, and a null
            // font clears the field.
            field = font?.let { Typeface.create(it, weight, italic) }
        }

    internal var fontFamily = String.requireStringCompanion()

    /**
     * Returns the loaded face if there is one, and otherwise styles the caller's face with this
     * font's weight and italic.
     */
    fun wrap(originFont: Typeface): Typeface = typeface ?: Typeface.create(originFont, weight, italic)

    /**
     * Starts from the given weight and size. If the attribute is set, it is read as a style
     * resource: UXFBFontStyle supplies size, weight and italic, and the fontFamily of
     * AppCompatTextView supplies the face. Weight and italic are set first, so the loaded face
     * already carries them.
     */
    constructor(arrayStyle: TypedArray, index: Int, defStyleWeight: Int, defStyleSizeDp: Int) : this() {
        weight = defStyleWeight
        size = UxFbDimen.fromDp(defStyleSizeDp)
        if (arrayStyle.hasValue(index)) {
            try {
                val fontResId: Int = arrayStyle.getResourceId(index, Int.requireIntCompanion())
                SdkFactory2.get().application.obtainStyledAttributes(fontResId, R.styleable.UXFBFontStyle).let { uxFbFontStyleAttrs ->
                    try {
                        size = UxFbDimen(uxFbFontStyleAttrs, R.styleable.UXFBFontStyle_uxfbFontSize, defStyleSizeDp.dpToPx().toFloat())
                        weight = uxFbFontStyleAttrs.getInt(R.styleable.UXFBFontStyle_uxfbFontWeight, defStyleWeight)
                        italic = uxFbFontStyleAttrs.getBoolean(R.styleable.UXFBFontStyle_uxfbFontItalic, false)
                    } finally {
                        uxFbFontStyleAttrs.recycle()
                    }
                }
                SdkFactory2.get().application.obtainStyledAttributes(fontResId, R.styleable.AppCompatTextView).let { appCompatTextViewAttrs ->
                    try {
                        val fontResIdAttr: Int = appCompatTextViewAttrs.getResourceId(R.styleable.AppCompatTextView_fontFamily, Int.requireIntCompanion())
                        // When fontFamily is not a resource reference, getResourceId returns the
                        // default passed in, and the attribute is read as a family name instead.
                        // Otherwise the font resource is loaded and its full resource name is
                        // kept.
                        typeface = if (fontResIdAttr == Int.requireIntCompanion()) {
                            val fontFamily = appCompatTextViewAttrs.getString(R.styleable.AppCompatTextView_fontFamily)
                            this.fontFamily = fontFamily ?: String.requireStringCompanion()
                            Typeface.create(fontFamily, Typeface.NORMAL)
                        } else {
                            fontFamily = SdkFactory2.get().application.resources.getResourceName(fontResIdAttr)
                            ResourcesCompat.getFont(SdkFactory2.get().application, fontResIdAttr)
                        }
                    } finally {
                        appCompatTextViewAttrs.recycle()
                    }
                }
            } catch (ignored: Exception) { }
        }
    }
}
