/*
 * Keeps a single-choice list of Data entries, and the adapter owns the selection. A tap first
 * calls clickListener, then clears isChecked on the previous row and sets it on the tapped one.
 * Both rows are then rebound. lastSelected is never derived from data, so if data is loaded with
 * an entry already checked, the caller must set lastSelected to match.
 */
package com.briritia.garledex.mvp.main.filters.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.Data

import kotlinx.android.synthetic.main.item_list_filters_singlechoice.view.*

class SingleChoiceAdapter : RecyclerView.Adapter<SingleChoiceAdapter.SingleChoiceViewHolder>() {

    var clickListener : ((View, Int) -> Unit)? = null
    val data = ArrayList<Data>()
    // This is the index of the checked row, or -1 if none. For example, tapping row 3 while it
    // holds 1 clears data[1], checks data[3], stores 3 and rebinds rows 1 and 3.
    var lastSelected = -1

    inner class SingleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The listener runs before the update, so it still sees the old selection.
                clickListener?.invoke(it, layoutPosition)
                // Tapping the row that is already selected changes nothing, so a choice cannot be
                // cleared by tapping.
                if(lastSelected != layoutPosition) {
                    if (lastSelected != -1) {
                        data[lastSelected].isChecked = false
                        notifyItemChanged(lastSelected)
                    }
                    data[layoutPosition].isChecked = true
                    lastSelected = layoutPosition
                    notifyItemChanged(lastSelected)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleChoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_filters_singlechoice, parent, false)
        return SingleChoiceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SingleChoiceViewHolder, position: Int) {
        holder.itemView.run {
            titleTv.text = data[position].filterName
            selectedChbx.isChecked = data[position].isChecked
        }
    }
}
