/*
 * Shows a RecyclerView list of FilterModelVM entries, each row with a title and a checkbox that
 * mirrors the entry's selected flag. The adapter only reads data. Taps on the row or its deleteImg
 * go to clickListener, and the caller must change data and notify the adapter itself.
 */
package com.briritia.garledex.mvp.main.filters.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.filters.dialog.FilterModelVM

import kotlinx.android.synthetic.main.item_list_filters_mutichoice.view.*

class MultiChoiceFiltersAdapter : RecyclerView.Adapter<MultiChoiceFiltersAdapter.MultiChoiceFilterViewHolder>() {

    // Receives the tapped view, either the whole row or deleteImg, so the caller can tell them
    // apart, plus the row's position. While null, taps do nothing.
    var clickListener : ((View, Int) -> Unit)? = null
    val data = ArrayList<FilterModelVM>()

    inner class MultiChoiceFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // layoutPosition is read when the tap happens, not when the holder is created, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener { clickListener?.invoke(it, layoutPosition) }
            itemView.deleteImg.setOnClickListener { clickListener?.invoke(it, layoutPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiChoiceFilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_filters_mutichoice, parent, false)
        return MultiChoiceFilterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MultiChoiceFilterViewHolder, position: Int) {
        holder.itemView.run {
            titleTv.text = data[position].name
            // The checkbox only reflects the flag, so it changes after data is updated and the row
            // is rebound.
            selectedChbx.isChecked = data[position].selected
        }
    }
}
