package com.briritia.garledex.data.retrofit.utils

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import androidx.annotation.LayoutRes

/**
 * Wraps a spinner adapter and puts a "nothing selected" row at position 0; the wrapped items sit one
 * position higher. The placeholder row shows nothingSelectedLayout in the closed spinner and
 * nothingSelectedDropdownLayout (or an empty row when none is given) in the drop-down list.
 * getItem(0) is null, so the spinner's selectedItem is null while nothing is chosen.
 */
class NothingSelectedSpinnerAdapter constructor(
    private val adapter: SpinnerAdapter,
    @LayoutRes private val nothingSelectedLayout: Int,
    @LayoutRes private val nothingSelectedDropdownLayout: Int = -1,
    context: Context
) : SpinnerAdapter, ListAdapter {

    /**
     * This overload is for callers that cannot use the default argument. With it the placeholder
     * shows as an empty row in the drop-down.
     */
    constructor(adapter: SpinnerAdapter, @LayoutRes nothingSelectedLayout: Int, context: Context) :
            this(adapter, nothingSelectedLayout, -1, context)

    private val layoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) return layoutInflater.inflate(nothingSelectedLayout, parent, false)
        // The wrapped adapter never gets back the placeholder's view to recycle.
        return adapter.getView(position - 1, null, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            return if (nothingSelectedDropdownLayout == -1) View(parent.context)
            else layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
        }
        return adapter.getDropDownView(position - 1, null, parent)
    }

    override fun getCount(): Int = adapter.count + 1

    override fun getItem(position: Int): Any? = if (position == 0) null else adapter.getItem(position - 1)

    override fun getItemViewType(position: Int): Int = 0

    /**
     * All rows share one view type, so a recycled view may come from either kind of row. That is
     * why neither branch reuses convertView.
     */
    override fun getViewTypeCount(): Int = 1

    /**
     * The placeholder row has id -1.
     */
    override fun getItemId(position: Int): Long = if (position >= 1) adapter.getItemId(position - 1) else -1

    override fun hasStableIds(): Boolean = adapter.hasStableIds()

    /**
     * The adapter is never empty: with no wrapped items the count is still 1, the placeholder.
     */
    override fun isEmpty(): Boolean = false

    /**
     * Observers go to the wrapped adapter, so its notifyDataSetChanged also refreshes this
     * spinner.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) = adapter.registerDataSetObserver(observer)

    override fun unregisterDataSetObserver(observer: DataSetObserver) = adapter.unregisterDataSetObserver(observer)

    override fun areAllItemsEnabled(): Boolean = false

    /**
     * The placeholder cannot be picked from the drop-down; it only shows while nothing is selected
     * or after setSelection(0).
     */
    override fun isEnabled(position: Int): Boolean = position != 0
}
