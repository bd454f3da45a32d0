/*
 * A RecyclerView adapter that lists the chosen regions by name, each with a delete icon. Tapping
 * the icon only reports the row's position to the registered listener. A row disappears only when
 * the listener's owner calls removeItem, which removes it from the shared list and refreshes the
 * rows that follow.
 */
package com.briritia.garledex.mvp.main.add_car_evaluate.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.RegionsModel

class AddEvaluateRegionsAdapter :
    RecyclerView.Adapter<AddEvaluateRegionsAdapter.ViewHolder>() {
    private var regionsFullList: ArrayList<RegionsModel> =
        ArrayList()
    /**
     * Must be set with setOnRemoveClickListener before any delete tap, or the tap throws because
     * the lateinit field is unset.
     */
    private lateinit var listener: OnRemoveItemClickListener

    fun setData(regionsFullList: ArrayList<RegionsModel>) {
        // Keeps the caller's list itself, not a copy, so removeItem also changes the caller's
        // list.
        this.regionsFullList = regionsFullList
        notifyDataSetChanged()
    }

    fun setOnRemoveClickListener(listener: OnRemoveItemClickListener) {
        this.listener = listener
    }

    fun removeItem(position: Int) {
        regionsFullList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from the removed position onward so their click handlers capture their
        // new indices.
        notifyItemRangeChanged(position, regionsFullList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_evaluate_regions, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return regionsFullList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = regionsFullList[position]

        holder.tvRegion.text = model.name
        holder.imgDelete.setOnClickListener {
            // The position is fixed when the row is bound. For example, in [A, B, C], tapping B
            // sends 1. After removeItem(1), C rebinds at index 1 instead of 2.
            listener.removeRegion(position)
        }
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvRegion: TextView = itemView.findViewById(R.id.tv_region)
        val imgDelete: ImageView = itemView.findViewById(R.id.img_delete)
    }

    interface OnRemoveItemClickListener {
        fun removeRegion(position: Int)
    }
}
