/*
 * Shows ContextMenuItem rows with a name and an icon, and reports a tapped row to the lambda given
 * to the constructor.
 */
package com.briritia.garledex.common.views.my_context_menu

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.briritia.garledex.R

import me.pelmetia.extension.onClick
import me.pelmetia.moxy.list.AbstractViewHolder

class ContextListAdapter(val onItemClick: (ContextMenuItem) -> Unit) : AbstractBaseAdapter<ContextMenuItem>() {

    override fun getViewHolder(parent: ViewGroup): AbstractViewHolder<ContextMenuItem>
        = ContextMenuViewHolder(parent)

    /**
     * The row id is the item's Int id widened to Long, so 7 gives 7L.
     */
    override fun getItemId(item: ContextMenuItem): Long
        = item.id.toLong()

    inner class ContextMenuViewHolder(parent: ViewGroup)
        : AbstractViewHolder<ContextMenuItem>(parent, R.layout.my_context_menu_item) {

        override fun onBindViewHolder(item: ContextMenuItem) {
            with(itemView) {
                findViewById<TextView>(R.id.textView).text = item.name
                findViewById<ImageView>(R.id.imageView).setImageDrawable(item.img)
                // The click handler is set again on every bind, so a recycled row reports its
                // current item rather than the one it first showed.
                onClick { onItemClick(item) }
            }
        }
    }
}
