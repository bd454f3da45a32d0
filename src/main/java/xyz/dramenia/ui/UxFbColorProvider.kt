package xyz.dramenia.ui

import ru.ixrenia.pub.sdk.UxFbColor

/**
 * Adapts a UxFbColor to ColorProvider by returning its intValue.
 */
class UxFbColorProvider(private val color: UxFbColor) : ColorProvider {
    override fun getColorInt(): Int = color.intValue
}
