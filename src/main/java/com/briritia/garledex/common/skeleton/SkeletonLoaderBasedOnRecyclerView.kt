/*
 * Screen holder that shows a skeleton placeholder on a RecyclerView while it is visible and hides
 * it when it is not. The constructor sets up the list and builds a SkeletonBuilder for the current
 * Mode, and visibilityChanged then shows or hides that builder. setMode swaps in a new builder for
 * the new Mode.
 */
package com.briritia.garledex.common.skeleton

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.common.CoolAdapter
import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.views.skeliton.SkeletonBuilder
import com.briritia.garledex.mvp.base.baseScreen.BaseScreenFragment

class SkeletonLoaderBasedOnRecyclerView(viewGroup: ViewGroup, private var mode: Mode, layoutId: Int) : BaseScreenFragment.AbstractScreenViewHolder(layoutId, viewGroup), BaseScreenFragment.ProgressBarScreenViewHolder {
    private val tempalteAdapter: TempalteAdapter = TempalteAdapter()
    private var skiletonHelper: SkeletonBuilder? = null
    private val viewGroup: ViewGroup = viewGroup

    /**
     * The list gets its adapter, layout manager and divider before updateContent, so the first
     * SkeletonBuilder receives a RecyclerView that is already set up.
     */
    init {
        getView().findViewById<RecyclerView>(R.id.skeletonRecyclerView).adapter = tempalteAdapter
        getView().findViewById<RecyclerView>(R.id.skeletonRecyclerView).layoutManager = LinearLayoutManager(getView().context)
        getView().findViewById<RecyclerView>(R.id.skeletonRecyclerView).addItemDecoration(Utils.getLineItemDecoration(getView().context, false))
        updateContent()
    }

    private fun getMode(): SkeletonBuilder.Mode {
        return when (mode) {
            Mode.SMALL -> SkeletonBuilder.Mode.SMALL
            Mode.FULL -> SkeletonBuilder.Mode.WITH_PHOTO
        }
    }

    fun setMode(mode: Mode) {
        this.mode = mode
        updateContent()
    }

    private fun updateContent() {
        // Hiding the old builder first keeps its skeleton from staying on screen once it is
        // replaced; the new builder is not shown here.
        skiletonHelper?.hide()
        skiletonHelper = SkeletonBuilder(getView().findViewById<RecyclerView>(R.id.skeletonRecyclerView), tempalteAdapter, getMode())
    }

    override fun visibilityChanged(visible: Boolean) {
        super.visibilityChanged(visible)
        if (visible) {
            skiletonHelper?.show()
        } else {
            skiletonHelper?.hide()
        }
    }

    private class TempalteAdapter : CoolAdapter()


    enum class Mode {
        SMALL,
        FULL
    }
}
