/*
 * Shows car models in a RecyclerView with a check box on each row, an optional leading "all
 * models" row, and text filtering. setData supplies the rows and keeps a full copy that the filter
 * searches, so setData must run before filtering. setCarModel seeds carModel, a list of check
 * states matched by id. Those states are copied onto rows at bind time and filter time, so
 * selections survive re-filtering. When check boxes are visible and no filter is active, every
 * model row shifts down one position to make room for the extra row. Clicks toggle a model and
 * report to the OnModelClickListener, so setOnItemClickListener must be called before any click.
 */
package com.briritia.garledex.mvp.main.car_model_fragment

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
import com.briritia.garledex.data.filters.models.CarModel
import com.briritia.garledex.data.models.BaseFilter
import me.pelmetia.extension.gone
import me.pelmetia.extension.onClick
import me.pelmetia.extension.visibleOrGone
import java.util.Locale

class CarModelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Rows currently shown. publishResults clears and refills this same list in place.
     */
    private var modelList = ArrayList<CarModel>()
    /**
     * Set by the filter. While true, the "all models" row is hidden and positions map straight
     * onto modelList.
     */
    private var isFiltered = false
    private lateinit var modelListFull: ArrayList<CarModel>
    private lateinit var listener: OnModelClickListener
    /**
     * Also decides whether the leading row exists. Setting it does not notify the adapter by
     * itself.
     */
    private var isCheckBoxVisible = true
    /**
     * Check states matched by id. It holds the entries from setCarModel plus any models checked
     * later.
     */
    private var carModel = ArrayList<CarModel>()

    fun setOnItemClickListener(listener: OnModelClickListener) {
        this.listener = listener
    }

    /**
     * Appends rather than replaces, so a second call keeps earlier entries. Null input does
     * nothing.
     */
    fun setCarModel(carModel: ArrayList<BaseFilter>?){
        if (carModel != null) {
            for (item in carModel) {
                this.carModel.add(CarModel(item.id,  item.name, item.isChecked))
            }
            notifyDataSetChanged()
        }
    }

    fun setData(modelList: ArrayList<CarModel>) {
        this.modelList = modelList
        // A copy, so filtering, which rewrites modelList in place, never loses the unfiltered
        // rows.
        this.modelListFull = ArrayList(modelList)
        notifyDataSetChanged()
    }

    fun setCheckBoxVisibility(isCheckBoxVisible: Boolean) {
        this.isCheckBoxVisible = isCheckBoxVisible
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ALL_MODELS -> {
                val inflater = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_car_model, parent, false)
                AllModelsViewHolder(inflater)
            }
            MODELS_LIST -> {
                val inflater = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_car_model, parent, false)
                AllListViewHolder(inflater)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_car_model, parent, false)
                AllListViewHolder(inflater)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0, and only in unfiltered check-box mode, becomes the "all models" row.
        return if (position == 0 && !isFiltered && isCheckBoxVisible)
            ALL_MODELS
        else
            MODELS_LIST
    }

    override fun getItemCount(): Int {
        // an extra first row holds the "all models" item when it is shown
        return if (modelList.size != 0) {
            // For example, 5 models give 6 rows when unfiltered with check boxes, and 5 rows
            // otherwise.
            if (isCheckBoxVisible && !isFiltered) modelList.size + 1 else modelList.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AllListViewHolder -> {
                // In this mode position 0 is the "all models" row, so position 3 maps to
                // modelList[2].
                val model = if (isCheckBoxVisible && !isFiltered) {
                    if (position != 0) {
                        modelList[position - 1]
                    } else {
                        null
                    }
                } else {
                    modelList[position]
                }
                holder.chbModel.visibleOrGone(isCheckBoxVisible)

                // Restores the stored check state onto the model before drawing, since holders are
                // reused across positions.
                for (item in carModel){
                    if (model!!.id == item.id){
                        model.isChecked = item.isChecked
                    }
                }

                holder.tvModel.text = model!!.name
                holder.chbModel.isChecked = model.isChecked

                // A row click flips the box on screen, then checkItem flips the model's own state.
                holder.itemView.onClick {
                    holder.chbModel.isChecked = !(model.isChecked)
                    checkItem(model)
                }

                // Tapping the box already toggles it on screen, so only the model state needs
                // updating.
                holder.chbModel.onClick {
                    checkItem(model)
                }

            }

            is AllModelsViewHolder -> {
                // A fixed label. This row has no check box and only reports onAllModelsClick.
                holder.tvModel.text = "Все модели"
                holder.chbModel.gone()
                holder.tvModel.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.default_text_color))

                holder.itemView.onClick {
                    listener.onAllModelsClick()
                }
            }
        }
    }

    /**
     * Flips the model and mirrors the new state into matching carModel entries. A checked model is
     * reported through onModelClick and added to carModel. An unchecked model is reported through
     * removeItem and removed from carModel.
     */
    private fun checkItem(model: CarModel) {
        model.isChecked = !model.isChecked

        for (item in carModel){
            if (model.id == item.id){
                item.isChecked = model.isChecked
            }
        }

        if (model.isChecked) {
            listener.onModelClick(model.id, model.name)
            carModel.add(model)
        } else {
            listener.removeItem(model.id,  model.name)
            carModel.remove(model)
        }
    }

    class AllListViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        val tvModel: TextView = itemView.findViewById(R.id.tv_model)
        val chbModel: CheckBox = itemView.findViewById(R.id.chb_model)
    }

    class AllModelsViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        val tvModel: TextView = itemView.findViewById(R.id.tv_model)
        val chbModel: CheckBox = itemView.findViewById(R.id.chb_model)
    }

    interface OnModelClickListener {
        fun onModelClick(modelId: Int?, modelName: String)
        fun onAllModelsClick()
        fun removeItem(modelId: Int?, modelName: String)
    }

    private val modelsFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            val filteredList = ArrayList<CarModel>()

            // A null or empty constraint restores every row from modelListFull and clears
            // isFiltered.
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(modelListFull)
                isFiltered = false
            } else {
                // Matching is a case-insensitive substring test on the trimmed pattern. For
                // example, " cam" becomes "cam", which matches "Camry".
                val filterPattern = constraint.toString().toLowerCase(Locale.ROOT).trim()

                for (item in modelListFull) {
                    if (item.name.toLowerCase(Locale.ROOT).contains(filterPattern)) {
                        isFiltered = true
                        filteredList.add(item)
                    }
                }
            }

            val results = Filter.FilterResults()

            // Copies the stored check states onto the matched items, so filtered rows show the
            // current selections.
            for (filterItem in filteredList){
                for (item in carModel){
                    if (filterItem.id == item.id){
                        filterItem.isChecked = item.isChecked
                    }
                }
            }

            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The cast holds because performFiltering stores an ArrayList<CarModel> in values.
            if (results != null && results.values != null) {
                modelList.clear()
                modelList.addAll(results.values as ArrayList<CarModel>)
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter {
        return modelsFilter
    }

    /**
     * View types returned by getItemViewType and dispatched on in onCreateViewHolder.
     */
    companion object {
        const val ALL_MODELS = 0
        const val MODELS_LIST = 1
    }
}
