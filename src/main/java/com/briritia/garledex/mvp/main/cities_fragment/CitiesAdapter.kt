/*
 * Shows region entries as checkbox rows that can be narrowed by name, and keeps a separate
 * selection list whose checked states are copied onto rows when they are bound or filtered.
 * setData stores the visible list plus a full copy that serves as the filter source. Toggling a
 * row flips its state, syncs matching selection entries and reports the change to the listener.
 * The listener must be set before any row is clicked, and setData must run before filtering,
 * because both fields are lateinit.
 */
package com.briritia.garledex.mvp.main.cities_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.data.models.BaseFilter
import me.pelmetia.extension.visibleOrGone
import java.util.Locale

class CitiesAdapter : RecyclerView.Adapter<CitiesAdapter.ViewHolder>(), Filterable {
    private lateinit var listenerItem: OnCitiesItemClickListener

    private var regionsList = ArrayList<BaseFilter>()
    private lateinit var regionsListFull: ArrayList<BaseFilter>
    private var isCheckBoxVisible = true

    private var cityModel = ArrayList<BaseFilter>()

    fun setOnItemClickListener(listenerItem: OnCitiesItemClickListener) {
        this.listenerItem = listenerItem
    }

    /**
     * The caller's list becomes the visible list, and publishResults clears and refills it in
     * place. The full copy is shallow, so both lists share the same item objects.
     */
    fun setData(regionsList: ArrayList<BaseFilter>) {
        this.regionsList = regionsList
        regionsListFull = ArrayList(regionsList)
        notifyDataSetChanged()
    }

    /**
     * No refresh happens here, so the change only shows on rows bound afterwards.
     */
    fun setCheckBoxVisibility(isCheckBoxVisible: Boolean) {
        this.isCheckBoxVisible = isCheckBoxVisible
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_car_model, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return if (regionsList.isNotEmpty()) regionsList.size else 0
    }

    /**
     * The caller's list is kept as is, so checkItem's adds and removes change that list too.
     */
    fun setItemChecked(cityModel: ArrayList<BaseFilter>) {
        this.cityModel = cityModel
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = regionsList[position]
        holder.chbModel.visibleOrGone(isCheckBoxVisible)
        // Each bind overwrites the item's state from any selection entry with the same id. Items
        // with no match keep their own state.
        for (regions in cityModel) {
            if (item.id == regions.id) item.isChecked = regions.isChecked
        }
        holder.chbModel.isChecked = item.isChecked
        holder.tvRegions.text = item.name

        // A row click sets the box to the new state first, because the box itself was not clicked.
        // A box click has already toggled the box, so only the model is flipped.
        holder.itemView.setOnClickListener {
            holder.chbModel.isChecked = !item.isChecked
            checkItem(item)
        }

        holder.chbModel.setOnClickListener {
            checkItem(item)
        }
    }

    /**
     * For example, an unchecked item with id 5 becomes checked, triggers onCitiesClick(5, name)
     * and is appended to the selection list. Unchecking it calls removeItem and takes it out
     * again.
     */
    internal fun checkItem(item: BaseFilter) {
        item.isChecked = !item.isChecked
        for (regions in cityModel) {
            if (item.id == regions.id) regions.isChecked = item.isChecked
        }
        if (item.isChecked) {
            listenerItem.onCitiesClick(item.id, item.name)
            cityModel.add(item)
        } else {
            listenerItem.removeItem(item.id, item.name)
            cityModel.remove(item)
        }
    }

    override fun getFilter(): Filter {
        return regionsFilter
    }

    private val regionsFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            val filteredList = ArrayList<BaseFilter>()
            if (constraint == null || constraint.isNullOrEmpty() || "" == constraint) {
                filteredList.addAll(regionsListFull)
            } else {
                // For example, the input "  Par " becomes "par", which matches the name "Paris".
                val filterPattern = constraint.toString().toLowerCase(Locale.ROOT).trim()
                for (city in regionsListFull) {
                    if (city.name.toLowerCase(Locale.ROOT)!!.contains(filterPattern)) {
                        filteredList.add(city)
                    }
                }
            }
            val results = FilterResults()
            // carry the checked state of the selected cities over to the filtered items
            for (filterItem in filteredList) {
                for (item in cityModel) {
                    if (filterItem.id == item.id) filterItem.isChecked = item.isChecked
                }
            }
            results.values = filteredList
            return results
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // If the values are null, the visible list is left unchanged but is still redrawn.
            if (filterResults?.values != null) {
                regionsList.clear()
                regionsList.addAll(filterResults.values as ArrayList<BaseFilter>)
            }
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRegions: TextView = itemView.findViewById(R.id.tv_model)
        val chbModel: CheckBox = itemView.findViewById(R.id.chb_model)
    }

    interface OnCitiesItemClickListener {
        fun onCitiesClick(cityId: Int, cityName: String)
        fun removeItem(cityId: Int, cityName: String)
    }
}
