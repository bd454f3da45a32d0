/*
 * Base ListView adapter that keeps its own copy of the items. Subclasses supply a holder factory
 * and a per-item id, and getView binds each item through reusable holders.
 */
package com.briritia.garledex.common.views.my_context_menu

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import me.pelmetia.moxy.list.AbstractViewHolder

abstract class AbstractBaseAdapter<T : Any> : BaseAdapter() {

    private val items: ArrayList<T> = ArrayList<T>()

    abstract fun getViewHolder(parent: ViewGroup): AbstractViewHolder<T>
    abstract fun getItemId(item: T): Long

    /**
     * Replaces all items with the given list, then tells the list to redraw.
     */
    fun insertData(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Reuses the holder stored in a recycled view's tag, or else builds one, which needs a
     * non-null parent. The tag is set each time.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item: T = items[position]
        val holder: AbstractViewHolder<T>
        if (convertView != null) {
            @Suppress("UNCHECKED_CAST") holder = convertView.tag as AbstractViewHolder<T>
        } else {
            holder = getViewHolder(parent!!)
        }
        holder.itemView.tag = holder
        holder.onBindViewHolder(item)
        return holder.itemView
    }

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = getItemId(items[position])

    override fun getCount(): Int = items.size

}
