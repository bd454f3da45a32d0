/*
 * Base RecyclerView adapter whose item count is the size of a replaceable list.
 */
package me.pelmetia.moxy.list

import androidx.recyclerview.widget.RecyclerView

@Suppress("LeakingThis")
abstract class AbstractSimpleAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var items: List<T> = mutableListOf()

    override fun getItemCount() = items.size
}
