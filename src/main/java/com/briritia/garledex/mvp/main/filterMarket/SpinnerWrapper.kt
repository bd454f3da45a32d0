/*
 * Binds a typed item list to an AppCompatSpinner and reports each selection as the item plus a
 * spinner position. Spinner positions are list indexes plus extraIndex, which is 1 when
 * isOptionalField is true and 0 otherwise. All index and selection methods apply this offset in
 * both directions.
 */
package com.briritia.garledex.mvp.main.filterMarket

import androidx.appcompat.widget.AppCompatSpinner
import me.pelmetia.extension.setAdapterWithPosition

class SpinnerWrapper<T>(
    val spiner: AppCompatSpinner,
    var onSelectCallback: (T?, Int?) -> Unit,
    val isOptionalField: Boolean = false,
    val defaultVal: T? = null,
    list: List<T>? = null
) {

    private val itemList = ArrayList<T>()

    val items: List<T>
        get() = itemList

    private val extraIndex = if (isOptionalField) 1 else 0

    init {
        list?.apply {
            setDataList(this)
        }
    }

    val selected: T
        get() = spiner.selectedItem as T

    /**
     * Refills itemList before rebinding the adapter, so getIndex and setSelectedItem work against
     * the new list.
     */
    fun setDataList(list: List<T>) {
        with(itemList) {
            clear()
            addAll(list)
        }
        if (isOptionalField) {
            spiner.setAdapterWithPosition(list, ::onSelect, defaultVal, true)
        } else {
            spiner.setAdapterWithPosition(list, ::onSelect)
        }

    }

    /**
     * Ignores pos and recomputes the position from the item, so duplicates resolve to their first
     * match; e.g. on an optional field the item at index 2 reports 3.
     */
    fun onSelect(item: T, pos: Int) {
        onSelectCallback.invoke(item, getIndex(item))
    }

    fun setSelectedItem(item: T?) {
        val pos = itemList.indexOf(item)
        // An item missing from the list selects position 0.
        spiner.setSelection(if (pos == -1) 0 else pos + extraIndex)
    }

    fun getIndex(item: T): Int? {
        val pos = itemList.indexOf(item)
        return if (pos == -1) null else pos + extraIndex
    }

    fun setSelectedItemIndex(index: Int?) {
        // A null index selects position 0, and an index at or past the list size leaves the
        // selection unchanged.
        if (index == null) {
            spiner.setSelection(0)
        } else if (index < itemList.size) {
            spiner.setSelection(index + extraIndex)
        }
    }
}
