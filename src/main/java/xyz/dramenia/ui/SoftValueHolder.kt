package xyz.dramenia.ui

import java.lang.ref.Reference
import java.lang.ref.SoftReference

/**
 * Holds the log listener adapter without keeping it alive.
 */
class SoftValueHolder {
    var valueRef: Reference<Any?> = SoftReference(null)
        private set

    fun setValue(value: Any?) {
        valueRef = SoftReference(value)
    }
}
