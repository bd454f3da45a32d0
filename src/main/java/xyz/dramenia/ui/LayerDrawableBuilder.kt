/*
 * Fluent builder for a LayerDrawable: addLayer appends a layer, and the inset setters change only
 * the most recently added one, so they need a prior addLayer or last() throws. build turns the
 * list into layers in insertion order, with index 0 at the bottom, each layer's id equal to its
 * index, and no gravity.
 */
package xyz.dramenia.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity

class LayerDrawableBuilder {
    private val layers = ArrayList<LayerEntry>()

    fun build() = LayerDrawable(layers.map { it.drawable }.toTypedArray())
        .apply {
            layers.forEachIndexed { index, entry ->
                setLayerInset(index, entry.left, entry.top, entry.right, entry.bottom)

                if (entry.start != Integer.MIN_VALUE || entry.end != Integer.MIN_VALUE) {
                    setLayerInsetRelative(
                        index,
                        entry.start,
                        entry.top,
                        entry.end,
                        entry.bottom
                    )
                }

                // Ids equal positions, so findDrawableByLayerId(1) returns the second drawable
                // added.
                setId(index, index)
                setLayerGravity(index, Gravity.NO_GRAVITY)
                setLayerInsetStart(index, entry.start)
                setLayerInsetEnd(index, entry.end)
            }

            // Nest mode insets each layer by the padding of the layers beneath it; the drawable's
            // own padding is then zeroed.
            setPaddingMode(LayerDrawable.PADDING_MODE_NEST)
            setPadding(0, 0, 0, 0)
            setPaddingRelative(0, 0, 0, 0)
        }

    fun setTop(top: Int) = this.apply {
        layers.last().top = top
    }

    fun setInsets(inset: Int) = this.apply {
        layers.last().left = inset
        setTop(inset)
        layers.last().right = inset
        layers.last().bottom = inset
    }

    fun addLayer(drawable: Drawable) = this.apply {
        layers.add(
            LayerEntry(
                drawable
            )
        )
    }

    class LayerEntry(val drawable: Drawable) {
        var left: Int = 0
        var top: Int = 0
        var right: Int = 0
        var bottom: Int = 0
        val start: Int = Integer.MIN_VALUE
        val end: Int = Integer.MIN_VALUE
    }
}
