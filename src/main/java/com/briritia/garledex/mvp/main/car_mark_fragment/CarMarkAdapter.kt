/*
 * Feeds a RecyclerView with car marks, optionally headed by one extra "all marks" row at position
 * 0, and filters the marks by name as the user types. setData stores the list to show plus a full
 * copy. While the extra row is visible and no filter is active, getItemCount, getItemViewType and
 * onBindViewHolder all shift positions by one. The Filter reads the full copy, rewrites the shown
 * list in place, then refreshes the list. Row clicks go to the OnModelClickListener, which must be
 * set before the first click.
 */
package com.briritia.garledex.mvp.main.car_mark_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.models.MarksModel
import com.bumptech.glide.Glide

import java.util.Locale

import me.pelmetia.extension.gone

class CarMarkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * After setData this is the caller's own list, so publishResults clears and refills that same
     * list.
     */
    private var markList = ArrayList<MarksModel>()
    /**
     * The unfiltered source for every filter pass; setData must run before any filtering.
     */
    private lateinit var markListFull: ArrayList<MarksModel>
    private var isAllMarksVisible = true
    /**
     * Set true once a non-empty query matches something, and set false only by an empty query;
     * while true, the extra row is dropped.
     */
    private var isFiltered = false
    private lateinit var listener: OnModelClickListener

    companion object {
        var ALL_MARKS = 0
        var MARK_LIST = 1
    }

    fun setOnModelClickListener(listener: OnModelClickListener) {
        this.listener = listener
    }

    fun setData(markList: ArrayList<MarksModel>) {
        this.markList = markList
        markListFull = ArrayList(markList)
        notifyDataSetChanged()
    }

    /**
     * This does not notify, so the change shows only on the next layout or refresh.
     */
    fun isAllMarksVisibility(isAllMarksVisible: Boolean) {
        this.isAllMarksVisible = isAllMarksVisible
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Both row kinds inflate item_mark and differ only in binding; an unknown type falls back
        // to a plain mark row.
        return when (viewType) {
            ALL_MARKS -> {
                val viewView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_mark,
                    parent, false
                )
                AllMarksViewHolder(
                    viewView
                )
            }
            MARK_LIST -> {
                val viewView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_mark,
                    parent, false
                )
                AllListViewHolder(
                    viewView
                )
            }
            else -> {
                val viewView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_mark,
                    parent, false
                )
                AllListViewHolder(
                    viewView
                )
            }
        }
    }

    /**
     * Example: 5 marks with the extra row on and no filter gives 6 items; with the row off it
     * gives 5, and an empty list always gives 0.
     */
    override fun getItemCount(): Int {
        if (markList.size != 0) {
            return if (isAllMarksVisible && !isFiltered) {
                markList.size + 1
            } else {
                markList.size
            }
        }
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && !isFiltered) {
            if (isAllMarksVisible) {
                ALL_MARKS
            } else {
                MARK_LIST
            }
        } else {
            MARK_LIST
        }
    }

    /**
     * With the extra row shown, position 3 binds markList[2]; without it, position 3 binds
     * markList[3].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        var mark: MarksModel? = null

        if (holder is AllListViewHolder) {
            if (isAllMarksVisible && !isFiltered) {
                // position 0 is taken by the "all marks" item
                if (position != 0) {
                    mark = markList[position - 1]
                }
            } else {
                mark = markList[position]
            }
            holder.tvMark.text = mark!!.name

            // Visibility is set in both branches because recycled holders keep the state left by
            // their previous mark.
            if (mark.logo != null) {
                holder.imgCar.visibility = View.VISIBLE
                Glide.with(holder.imgCar.context).load(mark.logo).into(holder.imgCar)
            } else {
                holder.imgCar.visibility = View.INVISIBLE
            }

            // The listener is replaced on every bind, so it always reports the mark now shown in
            // this row.
            holder.itemView.setOnClickListener {
                listener.onModelClick(mark.id, mark.name)
            }
        } else if (holder is AllMarksViewHolder) {
            holder.imgCar.gone()
            holder.tvMark.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.default_text_color))
            holder.itemView.setOnClickListener {
                listener.onAllMarksClick()
            }
        }
    }

    override fun getFilter(): Filter {
        return markFilter
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it.
     */
    private val markFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = ArrayList<MarksModel>()

            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(markListFull)
                isFiltered = false
            } else {
                // Example: "  AU " becomes "au", which matches "Audi" because names are also
                // lowercased before the contains check.
                val filterPattern = constraint
                    .toString()
                    .toLowerCase(Locale.ROOT)
                    .trim()

                for (item in markListFull) {
                    if (item.name.toLowerCase(Locale.ROOT).contains(filterPattern)) {
                        isFiltered = true
                        filteredList.add(item)
                    }
                }
            }

            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(
            constraint: CharSequence?,
            results: FilterResults?
        ) {
            // A null result leaves the list unchanged, but the refresh still runs.
            if (results?.values != null) {
                markList.clear()
                markList.addAll(results.values as ArrayList<MarksModel>)
            }

            notifyDataSetChanged()
        }
    }

    /**
     * Both holders look up the same views; only the holder class tells onBindViewHolder which kind
     * of row it has.
     */
    class AllListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvMark: TextView = itemView.findViewById(R.id.tv_mark)
        val imgCar: ImageView = itemView.findViewById(R.id.img_car)

    }

    class AllMarksViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvMark: TextView = itemView.findViewById(R.id.tv_mark)
        val imgCar: ImageView = itemView.findViewById(R.id.img_car)

    }

    interface OnModelClickListener {
        fun onModelClick(id: Int,name: String)
        fun onAllMarksClick()
    }
}
