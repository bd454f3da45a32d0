/*
 * Stores a size in whole dp and converts it to and from pixels with the system display density.
 */
package ru.ixrenia.pub.sdk

import android.content.res.Resources
import android.content.res.TypedArray
import xyz.dramenia.ui.requireIntCompanion

class UxFbDimen private constructor() {
    var dpValue = Int.requireIntCompanion()

    var pxValue: Float
        get() = dpValue *  Resources.getSystem().displayMetrics.density
        set(px) {
            // Truncates toward zero: at density 2.0, 25 px becomes 12 dp, which reads back as 24
            // px.
            dpValue = ((px / Resources.getSystem().displayMetrics.density).toInt())
        }

    /**
     * getDimension yields pixels, so the value goes through the truncating pxValue setter.
     */
    constructor(arrayStyle: TypedArray, index: Int, default: Float) : this() { pxValue = arrayStyle.getDimension(index, default) }

    companion object Instance {
        fun fromPx(px: Float): UxFbDimen {
            val instance = UxFbDimen()
            instance.pxValue = px
            return instance
        }

        fun fromDp(dp: Int): UxFbDimen {
            val instance = UxFbDimen()
            instance.dpValue = dp
            return instance
        }
    }
}
