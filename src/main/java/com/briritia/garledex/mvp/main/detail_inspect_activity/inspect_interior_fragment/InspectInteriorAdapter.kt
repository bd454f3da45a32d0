/*
 * Lists a fixed set of sixteen interior items with ids 10 to 25, each with a smile icon tinted red
 * when the item is marked and with disable_color otherwise. setData takes the ids already marked
 * and keeps them in idList as checked entries; each bind copies that state onto the matching item
 * of interiorList before choosing the tint. Tapping a row flips the item's flag, mirrors it into
 * matching idList entries, notifies the OnSmileClickListener and retints the icon at once.
 * setOnItemClickListener must be called before any row is tapped.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.inspect_interior_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.InteriorModel

class InspectInteriorAdapter :
    RecyclerView.Adapter<InspectInteriorAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvInterior = itemView.findViewById<TextView>(R.id.tvInterior)
        val imgSmile = itemView.findViewById<ImageView>(R.id.imgSmile)
    }

    /**
     * lateinit: a tap before setOnItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnSmileClickListener
    /**
     * Holds only ids and checked flags (titles are empty) and serves as an overlay that bind
     * applies onto interiorList.
     */
    private var idList: ArrayList<InteriorModel> = arrayListOf()
    /**
     * Drives the row count; its items are mutated in place by binds and taps, so their state
     * survives rebinding.
     */
    private var interiorList: ArrayList<InteriorModel> = arrayListOf(
        InteriorModel(10, "Водительское сиденье", false),
        InteriorModel(11, "Пассажирское сиденье", false),
        InteriorModel(12, "Задние сиденья", false),
        InteriorModel(13, "Руль", false),
        InteriorModel(14, "Приборная панель", false),
        InteriorModel(15, "Торпедо", false),
        InteriorModel(16, "Ручка КПП", false),
        InteriorModel(17, "Состояние педалей", false),
        InteriorModel(18, "Обшивка дверей", false),
        InteriorModel(19, "Потолок салона", false),
        InteriorModel(20, "Пол салона", false),
        InteriorModel(21, "Вентиляционные отверстия", false),
        InteriorModel(22, "Ремни безопасности", false),
        InteriorModel(23, "Багажный отсек", false),
        InteriorModel(24, "Стыки пластика внутренних обшивок", false),
        InteriorModel(25, "Запах в салоне", false)
    )

    fun setOnItemClickListener(listener: OnSmileClickListener) {
        this.listener = listener
    }

    interface OnSmileClickListener {
        fun onSmileClick(id: Int, checked: Boolean)
    }

    /**
     * Appends without clearing, so a second call adds entries again; ids outside 10 to 25 never
     * match a row and have no visible effect.
     */
    fun setData(idList: List<Int>) {
        for (id in idList) {
            this.idList.add(InteriorModel(id, "", true))
        }
        if (this.idList.size > 1) {
            this.idList.sortBy {
                it.id
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_inspect_interior, parent, false)
        )
    }

    /**
     * Always the fixed item count, however many ids were passed to setData.
     */
    override fun getItemCount(): Int {
        return interiorList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val interior = interiorList[position]
        holder.tvInterior.text = interior.title

        // Example: after setData([12]) idList holds id 12 as checked, so binding position 2 (id
        // 12) sets its flag to true and tints it red.
        for (id in idList) {
            if (interior.id == id.id) {
                interior.isChecked = id.isChecked
            }
        }

        // изменение цвета смайлика
        if (interior.isChecked) {
            holder.imgSmile.setColorFilter(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.red
                )
            )
        } else {
            holder.imgSmile.setColorFilter(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.disable_color
                )
            )
        }

        // The lambda captures the item bound at this moment; a later bind of the holder replaces
        // it.
        holder.itemView.setOnClickListener {
            interior.isChecked = !interior.isChecked
            // Keeps idList in step with the tap; otherwise the next bind would copy the old flag
            // back from idList and undo it, e.g. unmarking id 12 that came from setData.
            idList.filter { it.id == interior.id }.forEach { it.isChecked = interior.isChecked }
            listener.onSmileClick(interior.id, interior.isChecked)
            if (interior.isChecked) {
                holder.imgSmile.setColorFilter(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.red
                    )
                )
            } else {
               holder.imgSmile.setColorFilter(
                   ContextCompat.getColor(
                   holder.itemView.context,
                   R.color.disable_color
               ))
            }
        }
    }

}
