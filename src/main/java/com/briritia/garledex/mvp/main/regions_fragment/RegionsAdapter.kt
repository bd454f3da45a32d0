/*
 * Shows regions in a RecyclerView, optionally with checkboxes and an extra header row, and keeps a
 * live search filter over them. setData stores the list on display and an unfiltered copy; the
 * filter searches the copy and refills the displayed list in place. Checked state lives in
 * checkedRegionList and is copied onto items by id whenever rows are bound or results filtered.
 * Row and checkbox clicks go through checkItem, which updates that list and reports to the
 * listener. setData must run before any filtering, and setOnItemClickListener must run before any
 * click.
 */
package com.briritia.garledex.mvp.main.regions_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.R
import com.briritia.garledex.data.models.RegionsModel

import java.util.Locale

import me.pelmetia.extension.gone
import me.pelmetia.extension.visibleOrGone

class RegionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Set only by the filter: false for a null or empty query, true once a non-empty query matches
     * at least one region; a query matching nothing keeps the previous value.
     */
    private var isFiltered = false

    /**
     * After setData this is the caller's list object itself, so publishResults clears and refills
     * the caller's list too.
     */
    private var regionsList: ArrayList<RegionsModel> = arrayListOf()

    /**
     * Holds the checked state by region id; bind and filter copy isChecked from here onto the
     * shown models.
     */
    private var checkedRegionList: ArrayList<RegionsModel> = arrayListOf()

    /**
     * When true, rows show a checkbox and, while unfiltered, one extra header row sits at position
     * 0.
     */
    private var isCheckBoxVisible = true
    private lateinit var listenerItem: OnRegionsItemClickListener
    /**
     * Unfiltered copy made in setData; the filter reads only this, so filtering before setData
     * throws.
     */
    private lateinit var regionsListFull: ArrayList<RegionsModel>

    interface OnRegionsItemClickListener {
        fun onRegionsClick(regionsId: Int, regionsName: String)
        fun removeItem(regionsId: Int, regionsName: String)
        fun onAllRegionClick()
        fun onRegionsClick(item: RegionsModel)
    }

    fun setOnItemClickListener(listenerItem: OnRegionsItemClickListener) {
        this.listenerItem = listenerItem
    }

    fun setData(regionsList: ArrayList<RegionsModel>) {
        this.regionsList = regionsList
        regionsListFull = ArrayList(regionsList)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the RecyclerView, so it should be set before setData or before the next
     * refresh.
     */
    fun isCheckBoxVisible(isCheckBoxVisible: Boolean){
        this.isCheckBoxVisible = isCheckBoxVisible
    }

    companion object {
        var ALL_REGIONS = 0
        var REGION_LIST = 1
    }

    /**
     * Example: with checkboxes visible, no filter and 3 regions, position 0 is the header and
     * positions 1 to 3 show regions 0 to 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && !isFiltered && isCheckBoxVisible) ALL_REGIONS else REGION_LIST
    }

    /**
     * All branches inflate the same layout; the header differs only in its holder type and how it
     * is bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ALL_REGIONS) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_car_model, parent, false)
            AllRegionsViewHolder(itemView)
        } else if (viewType == REGION_LIST) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_car_model, parent, false)
            AllListViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_car_model, parent, false)
            AllListViewHolder(itemView)
        }
    }

    /**
     * Example: 3 regions give 4 rows with checkboxes visible and no filter, otherwise 3; an empty
     * list gives 0, so no header is shown either.
     */
    override fun getItemCount(): Int {
        return if (regionsList.isNotEmpty()) {
            if (isCheckBoxVisible) {
                if (!isFiltered)
                regionsList.size + 1
                else regionsList.size
            } else {
                regionsList.size
            }
        } else 0
    }

    /**
     * Keeps the given list object itself, so later checks and unchecks change the caller's list; a
     * null argument throws.
     */
    fun setItemChecked(regionModels: ArrayList<RegionsModel>?) {
        checkedRegionList = regionModels!!
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllListViewHolder) {

            // With the checkbox visible and no filter, position 0 is the "all regions" row
            val item =
                if (isCheckBoxVisible) {
                    if (!isFiltered) {
                        if (position != 0) {
                            regionsList[position - 1]
                        } else {
                            null
                        }
                    } else {
                        regionsList[position]
                    }
                } else {
                    regionsList[position]
                }

            holder.chbModel.visibleOrGone(isCheckBoxVisible)

            // Restores the state for this id from checkedRegionList, since recycled rows and
            // refiltered models may carry stale flags.
            for (checkModel in checkedRegionList) {
                if (item?.id == checkModel.id) {
                    item.isChecked = checkModel.isChecked
                }
            }
            holder.tvRegions.text = item?.name
            holder.chbModel.isChecked = item?.isChecked!!

            // A row tap flips the checkbox by hand and then the model in checkItem; a direct
            // checkbox tap has already toggled the box, so only the model is updated.
            holder.itemView.setOnClickListener {
                holder.chbModel.isChecked = !item.isChecked
                checkItem(item)
            }

            holder.chbModel.setOnClickListener {
                checkItem(item)
            }
        } else if (holder is AllRegionsViewHolder) {
            holder.tvRegions.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.default_text_color
                )
            )
            // The header row has no checkbox and only reports onAllRegionClick.
            holder.chbModel.gone()
            holder.itemView.setOnClickListener {
                listenerItem.onAllRegionClick()
            }
        }
    }

    /**
     * Flips the model, mirrors the new state onto entries with the same id, then reports it.
     * Checking calls both onRegionsClick overloads and appends the item; unchecking calls
     * removeItem and removes the entry equal to the item.
     */
    private fun checkItem(item: RegionsModel) {
        item.isChecked = !item.isChecked

        for (checkedRegion in checkedRegionList) {
            if (item.id == checkedRegion.id) {
                checkedRegion.isChecked = item.isChecked
            }
        }
        if (item.isChecked) {
            listenerItem.onRegionsClick(item.id, item.name)
            listenerItem.onRegionsClick(item)
            checkedRegionList.add(item)
        } else {
            listenerItem.removeItem(item.id, item.name)
            checkedRegionList.remove(item)
        }
    }

    class AllListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRegions: TextView = itemView.findViewById(R.id.tv_model)
        val chbModel: CheckBox = itemView.findViewById(R.id.chb_model)
    }

    class AllRegionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chbModel: CheckBox = itemView.findViewById(R.id.chb_model)
        val tvRegions: TextView = itemView.findViewById(R.id.tv_model)
    }

    /**
     * performFiltering runs off the UI thread and publishResults runs back on it, as Filter does.
     * The query is lowercased with Locale.ROOT and trimmed, but names are only lowercased.
     * Example: "Nor" matches "North" and "Snorby". A query of only spaces is not empty, trims to
     * "", and so matches every region with isFiltered set to true.
     */
    private val regionsFilter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList: ArrayList<RegionsModel> = ArrayList()
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(regionsListFull)
                isFiltered = false
            } else {
                val query = constraint.toString().lowercase(Locale.ROOT).trim()
                for (region in regionsListFull) {
                    if (region.name.lowercase(Locale.ROOT).contains(query)) {
                        isFiltered = true
                        filteredList.add(region)
                    }
                }
            }
            val filterResults = FilterResults()

            // The filtered models are the same objects as in regionsListFull, so this sync also
            // updates the unfiltered copy.
            for (model in filteredList) {
                for (checkModel in checkedRegionList) {
                    if (model.id == checkModel.id) {
                        model.isChecked = checkModel.isChecked
                    }
                }
            }
            filterResults.values = filteredList
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            if (results?.values != null) {
                // Contents are replaced in place, so regionsList keeps pointing at the same list
                // object.
                regionsList.clear()
                regionsList.addAll(results.values as ArrayList<RegionsModel>)
            }
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return regionsFilter
    }

}
