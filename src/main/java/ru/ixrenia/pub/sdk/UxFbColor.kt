/*
 * Wraps a color as an int that can be read or written directly, or as a hex string that is parsed
 * with Color.parseColor and produced by toHexColor.
 */
package ru.ixrenia.pub.sdk

import android.content.res.TypedArray
import android.graphics.Color
import xyz.dramenia.ui.toHexColor

class UxFbColor private constructor() {
    var intValue = 0

    var hexString: String
        set(hexColor) {
            // An unparsable string is ignored and keeps the previous value, so fromHex with bad
            // input yields 0.
            try {
                intValue = Color.parseColor(hexColor)
            } catch (ignore: Exception) {
            }
        }
        get() = intValue.toHexColor()

    constructor(arrayStyle: TypedArray, index: Int, default: Int) : this() { intValue = arrayStyle.getColor(index, default) }

    companion object Instance {
        fun fromHex(hexString: String): UxFbColor {
            val instance = UxFbColor()
            instance.hexString = hexString
            return instance
        }

        fun fromInt(intValue: Int): UxFbColor {
            val instance = UxFbColor()
            instance.intValue = intValue
            return instance
        }
    }
}
