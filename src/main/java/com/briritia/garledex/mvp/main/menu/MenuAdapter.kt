/*
 * A RecyclerView adapter for the side menu. Rows follow the key order of map. ItemMenu.Empty
 * entries get a blank spacer view, and every other entry gets an icon-and-title row. Clicks on
 * these rows go to onClickAction unless the item is disabled. The map's Int values are not read in
 * this adapter.
 */
package com.briritia.garledex.mvp.main.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R

import me.pelmetia.extension.getDp
import me.pelmetia.extension.onClick

class MenuAdapter(
        val map: Map<ItemMenu, Int>,
        private val onClickAction: (ItemMenu) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The keys are copied to a list once, at construction, and every position indexes this list.
     */
    private val items = map.keys.toList()

    var itemMenu : ItemMenu? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)
            // Each row gets the parent's height minus 16dp, divided by items.size - 1; for
            // example, a 1000px parent with 16dp = 40px and 6 items gives 960 / 5 = 192px per row.
            view.layoutParams.height = (parent.height-getDp(16))/(items.size-1)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu_empty, parent, false)
            ViewHolderEmpty(view)
        }
    }

    /**
     * Type 1 marks Empty spacers and type 0 marks real rows; onCreateViewHolder branches on these
     * same values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] == ItemMenu.Empty) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menu = items[position]
        // Spacer holders carry no data, so only ViewHolder instances are bound.
        if (holder is ViewHolder) {
            holder.apply {

                image.setImageResource(menu.iconIdRes)
                title.apply {
                    text = itemView.context.getString(menu.title)
                    setTextColor(ContextCompat.getColor(itemView.context, if (menu.disabled) R.color.colorText else R.color.colorTextWhite))
                }
                // The listener is set again on every bind, so a recycled row acts for its current
                // item; disabled items are drawn in colorText and ignore clicks.
                itemView.onClick {
                    if (!menu.disabled) {
                        onClickAction(menu)
                    }
                }
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.menu_item_image)
        val title: TextView = view.findViewById(R.id.menu_item_title)
        val root: View = view.findViewById(R.id.menu_item_root)
    }

    inner class ViewHolderEmpty(view: View) : RecyclerView.ViewHolder(view)
}
