/*
 * Base view holder that inflates the given layout, unattached to the parent, and leaves item
 * binding to subclasses.
 */
package me.pelmetia.moxy.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractViewHolder<T>(parent: ViewGroup, idLayout: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(idLayout, parent, false)) {
    abstract fun onBindViewHolder(item: T)
}
