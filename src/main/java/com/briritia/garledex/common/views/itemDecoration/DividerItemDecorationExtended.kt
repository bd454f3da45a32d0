/*
 * getItemOffsets reserves room for the divider on each row, and onDraw paints the divider into
 * that gap. Both consult hasLine, so the space and the line always agree. Any orientation other
 * than LinearLayout.VERTICAL is handled as horizontal.
 */
package com.briritia.garledex.common.views.itemDecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider between list rows, like RecyclerView's DividerItemDecoration, that can leave out the
 * line after the last row (showLastLine = false). Nothing is drawn until setDrawable is called.
 */
class DividerItemDecorationExtended(
    context: Context,
    private val orientation: Int,
    private val showLastLine: Boolean
) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = null
    private val bounds = Rect()

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    private fun hasLine(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        if (showLastLine) return true
        val position = parent.getChildAdapterPosition(view)
        // The last adapter position gets no line, and neither does a row with no position, such as
        // one being removed. With itemCount 5, rows 0 to 3 get lines.
        return position != RecyclerView.NO_POSITION && position < state.itemCount - 1
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        if (parent.layoutManager == null) return
        c.save()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent, state)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == LinearLayout.VERTICAL) {
                // Adding translationY makes the line follow a row during item animations.
                val bottom = bounds.bottom + Math.round(child.translationY)
                // The divider is drawn at the bottom edge of the row's decorated bounds, inside
                // the gap that getItemOffsets reserved.
                divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight,
                    parent.width - parent.paddingRight, bottom)
            } else {
                val right = bounds.right + Math.round(child.translationX)
                divider.setBounds(right - divider.intrinsicWidth, parent.paddingTop,
                    right, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider
        if (divider == null || !hasLine(view, parent, state)) {
            // Zero offsets keep rows flush when there is no drawable or no line.
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayout.VERTICAL) outRect.set(0, 0, 0, divider.intrinsicHeight)
        else outRect.set(0, 0, divider.intrinsicWidth, 0)
    }
}
