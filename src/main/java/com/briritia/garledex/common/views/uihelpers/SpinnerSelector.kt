/*
 * Keeps an AppCompatSpinner and a typed selection in step, matching items by IdProvider id.
 * setDataList rebinds the adapter and reapplies the previous selection by id, and user picks
 * arrive through onSelect. Both paths end in setSelectedItem.
 */
package com.briritia.garledex.common.views.uihelpers

import androidx.appcompat.widget.AppCompatSpinner
import com.briritia.garledex.mvp.main.filterMarket.IdProvider
import me.pelmetia.extension.setAdapterWithPosition

class SpinnerSelector<T : IdProvider>(val spiner: AppCompatSpinner,
                                      var onSelectCallback: ((T?) -> Unit),
                                      val isOptionalField: Boolean = false,
                                      val defaultVal: T? = null,
                                      list: List<T>? = null) {

    private var selectedItem: T? = null
    private val itemList = arrayListOf<T>()

    init {
        setDataList(list ?: emptyList())
    }

    // optional fields show an extra first entry in the spinner
    private val extraIndex = if (isOptionalField) 1 else 0

    val selected
        get() = selectedItem

    val items: List<T>
        get() = itemList

    private fun setSelectedItem(value: T?) {
        val old = selectedItem
        selectedItem = value
        setSelectedItemToAdapter(value)
        // The callback fires only when the id changes. Example: with id 5 selected, selecting 5
        // again is silent. Selecting a missing id 7 gives null and calls back with null.
        if (old?.id != value?.id) {
            onSelectCallback(value)
        }
    }

    private fun setSelectedItemToAdapter(item: T?) {
        // indexOf uses equals, so null or an item not in the list resets the spinner to position
        // 0.
        val count = itemList.indexOf(item)
        if (count == -1) {
            spiner.setSelection(0)
            return
        }
        spiner.setSelection(count + extraIndex)
    }


    fun setDataList(list: List<T>) {
        itemList.clear()
        itemList.addAll(list)
        when {
            isOptionalField -> spiner.setAdapterWithPosition(list, ::onSelect, defaultVal, true)
            else -> spiner.setAdapterWithPosition(list, ::onSelect)
        }

        // If the previous selection's id is missing from the new list, the selection becomes null
        // and the callback fires.
        setSelectedItemById(selected?.id)
    }

    fun setSelectedItemById(id: Int?) {
        var newSelectedItem: T? = null
        if (id != null) {
            for (item in itemList) {
                if (item.id == id) {
                    newSelectedItem = item
                    break
                }
            }
        }
        setSelectedItem(newSelectedItem)
    }


    private fun onSelect(item: T, pos: Int) {
        setSelectedItem(item)
    }

    fun getIndex(item: T): Int? {
        val index = itemList.indexOf(item)
        if (index == -1) return null
        // Example: for an optional field, list index 2 maps to spinner position 3.
        return index + extraIndex
    }

    fun setEnabled(enabled: Boolean) {
        spiner.isEnabled = enabled
    }
}
