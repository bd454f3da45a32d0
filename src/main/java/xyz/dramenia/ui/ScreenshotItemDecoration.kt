/*
 * Gives every grid cell the same inset of 2 density-independent pixels on each side. The inset is
 * converted once, truncated, to whole pixels from the activity's display density.
 */
package xyz.dramenia.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps around the gallery thumbnails.
 */
internal class ScreenshotItemDecoration(activity: Activity) : RecyclerView.ItemDecoration() {
    private val gap = (2 * activity.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap, gap, gap, gap)
    }
}
