/*
 * Lists the names of child complectation entries in a RecyclerView and forwards a tapped row's id
 * and name to a single listener. The listener is lateinit, so setOnItemClickListener must run
 * before any row is tapped or onBottomSheetItemClick is called, otherwise
 * UninitializedPropertyAccessException is thrown.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.ComplectationRes

class BottomSheetAdapter(private var infoList: ArrayList<ComplectationRes.ChildComplectationRes>) :
    RecyclerView.Adapter<BottomSheetAdapter.ViewHolder>() {
    private lateinit var listener: OnBottomSheetItemClickListener

    fun setOnItemClickListener(listener: OnBottomSheetItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = infoList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = infoList[position]
        holder.tvTitle.text = item.name
        // The click captures the item bound at this position, so a recycled holder gets a fresh
        // click handler on each bind.
        holder.itemView.setOnClickListener {
            listener.onBottomSheetItemClick(item.id, item.name)
        }
    }

    /**
     * Lets code holding the adapter fire the same callback as a row tap, with values of its own.
     */
    fun onBottomSheetItemClick(id: Int?, value: String?) {
        listener.onBottomSheetItemClick(id, value)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    }

    interface OnBottomSheetItemClickListener {
        fun onBottomSheetItemClick(id: Int?, value: String?)
    }

}
