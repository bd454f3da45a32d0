/*
 * Shows the allowed years as a vertical list in which at most one year is marked selected, and
 * reports years the user taps to a registered callback. Setting the allowed years rebuilds the
 * item models, pushes them into the inner adapter and selects the first year. Selection is held as
 * flags on the shared YearVM items, and each change refreshes the whole list. Only taps fire the
 * callback; selection set from code does not.
 */
package com.briritia.garledex.common.views.year_picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import com.briritia.garledex.common.views.year_picker.adapter.YearAdapter

class YearPickerView(context: Context, attributeSet: AttributeSet) : ListView(context, attributeSet),
    SelectYearView {

    private val m_adapter: ListYearAdapter = ListYearAdapter(this::onYearClicked)
    private var tableData: List<YearVM> = emptyList()

    private var yearSelectedCallback: SelectYearView.YearSelectedCallback? = null

    private var possibleYears: List<Int> = emptyList()
    /**
     * The init block sets this to the first allowed year, which is null while the list is empty.
     */
    private var currentYear: Int? = 0

    init {
        adapter = m_adapter
        setVerticalScrollBarEnabled(true)
        divider = null

        // Called with the empty list, so the adapter starts empty and nothing is selected.
        setPossibleYears(possibleYears)
    }

    /**
     * A tap selects the year and then notifies the callback, so the listener sees the updated
     * selection.
     */
    private fun onYearClicked(yearVM: YearVM) {
        val year = yearVM.year
        setYearSilent(year)
        notifyAboutYearChange(year)
    }

    override fun setYearSelectedCallbac(callback: SelectYearView.YearSelectedCallback) {
        this.yearSelectedCallback = callback
    }

    override fun setPossibleYears(years: List<Int>) {
        possibleYears = years
        updateListData()
        // Selection resets after the data is rebuilt, because the new YearVM items all start
        // unselected.
        resetSelection()
    }

    private fun resetSelection() {
        setYearSilent(possibleYears.firstOrNull())
    }

    private fun updateListData() {
        tableData = buildAdapterData(possibleYears)
        m_adapter.insertData(tableData)
    }

    /**
     * A year outside the allowed list falls back to the first one without scrolling: with years
     * [2020, 2021], setYear(1999) selects 2020.
     */
    override fun setYear(year: Int?) {
        val newYear = possibleYears.firstOrNull { it == year }
        if (newYear != null) {
            setYearSilent(newYear)
            scrollToYear(newYear)
        } else {
            resetSelection()
        }
    }

    private fun scrollToYear(year: Int) {
        val item = tableData.firstOrNull { it.year == year }
        // indexOf on a null item gives -1, which the next check handles.
        val index = tableData.indexOf(item)

        if (index == -1) return

        setSelection(index)
    }

    private fun setYearSilent(year: Int?) {
        currentYear = year
        updateCurrentSelection(year)
    }

    /**
     * Clears every selected flag before setting one, so at most one item stays selected; an
     * unmatched or null year leaves none selected.
     */
    private fun updateCurrentSelection(year: Int?) {
        tableData.forEach {
            if (it.selected) {
                it.selected = false
                update(it)
            }
        }

        tableData.firstOrNull { it.year == year }?.also {
            it.selected = true
            update(it)
        }
    }

    /**
     * Refreshes the whole list rather than the single item.
     */
    private fun update(itemView: YearVM) {
        m_adapter.notifyDataSetChanged()
    }

    private fun buildAdapterData(years: List<Int>) = years.map { YearVM(it) }

    private fun notifyAboutYearChange(year: Int) {
        yearSelectedCallback?.onYearSelected(year)
    }

    /**
     * Feeds the YearVM items to the ListView and hands taps on a row to onSelect.
     */
    class ListYearAdapter(val onSelect: (YearVM) -> Unit) : BaseAdapter() {

        private val items: ArrayList<YearVM> = ArrayList()

        fun insertData(list: List<YearVM>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val viewHolder = if (convertView == null) {
                YearAdapter.YearViewHolder(parent!!) { onSelect(it) }
            } else {
                convertView.tag as YearAdapter.YearViewHolder
            }

            // Storing the holder in the tag lets a recycled convertView get it back in later
            // calls.
            viewHolder.itemView.tag = viewHolder
            viewHolder.onBindViewHolder(items[position])

            return viewHolder.itemView
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        /**
         * The year doubles as the row id, so ids stay unique only while the years are.
         */
        override fun getItemId(position: Int): Long {
            return items[position].year.toLong()
        }

        override fun getCount(): Int {
            return items.size
        }
    }
}
