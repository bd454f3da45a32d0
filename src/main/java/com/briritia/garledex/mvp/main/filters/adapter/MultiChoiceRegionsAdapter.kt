/*
 * Shows BaseFilter entries in the same row layout as the filter list, always hiding deleteImg.
 * Each row can show a tinted colour swatch. The swatch's colour resource comes from the colors
 * list at the same index as the entry in data. setImageColorVisibility only stores a flag that
 * onBindViewHolder reads. Rows already on screen change only after they are rebound.
 */
package com.briritia.garledex.mvp.main.filters.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.models.BaseFilter

import kotlinx.android.synthetic.main.item_list_filters_mutichoice.view.*

import me.pelmetia.extension.visibleOrGone

class MultiChoiceRegionsAdapter : RecyclerView.Adapter<MultiChoiceRegionsAdapter.MultiChoiceRegionsViewHolder>() {

    var clickListener : ((View, Int) -> Unit)? = null
    val data = ArrayList<BaseFilter>()
    var isVisible: Boolean = false
    /**
     * Colour resource ids, resolved through ContextCompat.getColor. When isVisible is true, this
     * list must have an entry for every index in data, or binding fails.
     */
    val colors = ArrayList<Int>()

    /**
     * This does not call notify, so the caller must refresh the list for visible rows to change.
     */
    fun setImageColorVisibility(isVisible: Boolean) {
        this.isVisible = isVisible
    }

    inner class MultiChoiceRegionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { clickListener?.invoke(it, layoutPosition) }
            // onBindViewHolder sets deleteImg to GONE, so in practice only taps on the row reach
            // clickListener.
            itemView.deleteImg.setOnClickListener { clickListener?.invoke(it, layoutPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiChoiceRegionsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_filters_mutichoice, parent, false)
        return MultiChoiceRegionsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MultiChoiceRegionsViewHolder, position: Int) {
        holder.itemView.run {
            // This is set on every bind, so a recycled view never shows deleteImg.
            deleteImg.visibility = View.GONE
            titleTv.text = data[position].name
            selectedChbx.isChecked = data[position].isChecked
            imgColor.visibleOrGone(isVisible)

            // colors is read only while the swatch is enabled, so it may stay empty otherwise.
            if(isVisible){
                // For example, position 2 resolves colors[2] to a colour value and tints the
                // swatch with it.
                imgColor.setColorFilter(ContextCompat.getColor(context, colors[position]))
            }
        }
    }
}
