// Stand-in for Skeleton (com.ethanhua.skeleton): the Maven registry does not serve it.
// Written from the app's caller (common.views.skeliton.SkeletonBuilder).
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * show() puts `count` rows of the template layout into the list (pulsing when shimmer is on,
 * tinted with the shimmer colour); hide() gives the list its real adapter back.
 */
class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    @LayoutRes layout: Int,
    count: Int,
    shimmer: Boolean,
    @ColorRes color: Int
) {
    private val skeletonAdapter = SkeletonAdapter(layout, count, shimmer, color)

    fun show() {
        if (recyclerView.adapter !== skeletonAdapter) recyclerView.adapter = skeletonAdapter
    }

    fun hide() {
        recyclerView.adapter = actualAdapter
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = null
        private var layout = 0
        private var count = 10
        private var shimmer = true
        private var color = 0

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }
        fun load(@LayoutRes layout: Int) = apply { this.layout = layout }
        fun count(count: Int) = apply { this.count = count }
        fun shimmer(shimmer: Boolean) = apply { this.shimmer = shimmer }
        fun color(@ColorRes color: Int) = apply { this.color = color }

        fun show(): RecyclerViewSkeletonScreen =
            RecyclerViewSkeletonScreen(recyclerView, adapter, layout, count, shimmer, color).apply { show() }
    }

    private class SkeletonAdapter(
        @LayoutRes private val layout: Int,
        private val count: Int,
        private val shimmer: Boolean,
        @ColorRes private val color: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            // The colour tints the row's background when the layout sets none; in the library it
            // is the colour of the shimmer highlight.
            if (color != 0 && view.background == null) view.setBackgroundColor(ContextCompat.getColor(parent.context, color))
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Shimmer here is an endless fade of the whole row between full and 0.4 alpha, where
            // the library sweeps a shimmer highlight across the row.
            if (shimmer) holder.itemView.startAnimation(pulse())
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.clearAnimation()
        }

        override fun getItemCount() = count

        private fun pulse(): Animation = AlphaAnimation(1f, 0.4f).apply {
            duration = 800
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
    }
}
