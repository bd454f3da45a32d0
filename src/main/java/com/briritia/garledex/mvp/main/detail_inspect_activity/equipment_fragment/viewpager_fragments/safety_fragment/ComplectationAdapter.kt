/*
 * Displays a list of ComplectationRes rows, and each row is either a plain checkbox item or an
 * item with children chosen through a plus icon. Every click goes to a single
 * OnComplectationClickListener. A checkbox click flips the item's own isChecked and reports the id
 * and new state. A plus click reports the name, the children and the row position. Once a child
 * has been picked, notifyMultiSelectValue stores its text and row, and the full rebind then shows
 * that text on the row. setOnItemClickListener must run before any click.
 */
package com.briritia.garledex.mvp.main.detail_inspect_activity.equipment_fragment.viewpager_fragments.safety_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.models.ComplectationRes

import me.pelmetia.extension.gone
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.extension.visibleOrInvisible

class ComplectationAdapter :
    RecyclerView.Adapter<ComplectationAdapter.ViewHolder>() {

    /**
     * Because this is lateinit, a click handled before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnComplectationClickListener
    private var complectation = ArrayList<ComplectationRes>()
    /**
     * Holds one picked text and the row it belongs to; the start values "" and -1 match no row.
     */
    private var newMultiSelectValue = ""
    private var newMultiSelectValuePosition = -1


    interface OnComplectationClickListener {
        fun onCheckBoxClick(id: Int, checked: Boolean)
        fun onPlusImgClick(name: String, child: List<ComplectationRes.ChildComplectationRes>, adapterPosition: Int)
    }


    fun setOnItemClickListener(listener: OnComplectationClickListener) {
        this.listener = listener
    }


    /**
     * The cast keeps the caller's list object itself, so checkbox clicks change isChecked on the
     * caller's items.
     */
    fun setData(complectation: List<ComplectationRes>) {
        this.complectation = complectation as ArrayList<ComplectationRes>
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_complectation, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = complectation.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = complectation[position]

        holder.tvName.text = item.name
        // If several children are checked, the last one wins; with A and B both checked, the row
        // shows "B".
        item.childs?.forEach {
            if (it.isChecked) {
                holder.tvSubName.text = it.name
            }
        }
        // The checkbox is shown only for rows without children, while the sub-name and plus icon
        // are shown only for rows with children.
        holder.chbComplectation.visibleOrInvisible(item.childs == null)
        holder.tvSubName.visibleOrGone(item.childs != null)
        holder.imgPlus.visibleOrInvisible(item.childs != null)
        holder.chbComplectation.isChecked = item.isChecked

        // Listeners are set again on every bind, so each one captures the item now in this holder;
        // the model is toggled first so the callback reports the new state.
        holder.chbComplectation.setOnClickListener {
            item.isChecked = !item.isChecked
            listener.onCheckBoxClick(item.id, item.isChecked)
        }

        holder.imgPlus.setOnClickListener {
            // The row position is passed so that a later notifyMultiSelectValue can target this
            // row.
            listener.onPlusImgClick(item.name, item.childs!!, holder.adapterPosition)
        }


        // The row at newMultiSelectValuePosition shows the new value; every other row keeps the
        // sub-name set above from a checked child, or hides it when no child is checked.
        if (newMultiSelectValuePosition == holder.adapterPosition && newMultiSelectValue != "") {
            holder.tvSubName.text = newMultiSelectValue
        } else if (item.childs?.any { it.isChecked } != true) holder.tvSubName.gone()
    }



    /**
     * Only one value-position pair is kept, so a later call replaces the earlier one; every row is
     * then rebound.
     */
    fun notifyMultiSelectValue(value: String, adapterPosition: Int) {
        newMultiSelectValue = value
        newMultiSelectValuePosition = adapterPosition
        notifyDataSetChanged()
    }




    /**
     * Looks up the four row views once for each inflated row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val chbComplectation: CheckBox = itemView.findViewById(R.id.chb_complectation)
        val imgPlus: ImageView = itemView.findViewById(R.id.img_multiselection)
        val tvSubName: TextView = itemView.findViewById(R.id.tv_subname)
    }
}
