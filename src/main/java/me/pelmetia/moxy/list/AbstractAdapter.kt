/*
 * Binds items to view holders and attaches per-item click callbacks: the click callback is fixed
 * at construction, and the long-click callback can be assigned later.
 */
package me.pelmetia.moxy.list

import me.pelmetia.extension.onClick
import me.pelmetia.extension.onLongClick

abstract class AbstractAdapter<T, VH : AbstractViewHolder<in T>>(private var onClick: ((T) -> Unit)? = null) :
    AbstractSimpleAdapter<T, VH>() {

    var onLongClick: ((T) -> Unit)? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (position < items.size) {
            val item = items[position]
            holder.onBindViewHolder(items[position])
            // Listeners are reset on each bind, so a recycled view reports its current item.
            holder.itemView.onClick { onClick?.invoke(item) }
            holder.itemView.onLongClick {
                onLongClick?.invoke(item)
                true
            }
        }
    }
}
