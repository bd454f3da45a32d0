/*
 * Wraps a UxFbDimen and returns its pixel value as a Float from resolve().
 */
package xyz.dramenia.ui

import ru.ixrenia.pub.sdk.UxFbDimen

class PixelDimen(val uxFbDimen: UxFbDimen) {
    fun resolve(): Float = uxFbDimen.pxValue
}
