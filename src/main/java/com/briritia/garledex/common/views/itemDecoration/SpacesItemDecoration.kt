package com.briritia.garledex.common.views.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts horizontal px on the left and right and vertical px on the top and bottom of every cell.
 */
class SpacesItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbors each add their share, so horizontal 8 leaves 16px between cells and 8px at the
        // list edges.
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
