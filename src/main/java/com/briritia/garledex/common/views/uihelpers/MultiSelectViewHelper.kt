/*
 * Turns a TextView into a multi-choice filter field. A tap opens a RegionsListDialog listing the
 * current variants. Applied choices are sent as ids to onSelectionsUpdate, and the checked names
 * are shown in the TextView. Selection lives in the isChecked flags of the BaseFilter objects,
 * which setAllVariants, setSelectedItems and updateTextView read or write. Colour settings must be
 * made before a tap to reach the dialog.
 */
package com.briritia.garledex.common.views.uihelpers

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.briritia.garledex.common.extensions.sumOfObjects
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.mvp.main.filters.dialog.RegionsListDialog
import me.pelmetia.extension.onClick
import java.util.ArrayList
import java.util.Hashtable

class MultiSelectViewHelper(val fragmentManager: FragmentManager,
                            val dialogTitle: String,
                            val textView: TextView,
                            val onSelectionsUpdate: (List<Int>) -> Unit) {

    private var allVariants = emptyList<BaseFilter>()
    private var colorList = emptyList<Int>()
    private var colorImageVisible = false


    fun setColorList(colorList: List<Int>){
        // Any List implementation is accepted.
        this.colorList = colorList
    }

    fun setColorImageVisible(show: Boolean){
        colorImageVisible = show
    }


    /**
     * Later elements with an equal key overwrite earlier ones, so duplicate ids collapse to one
     * entry.
     */
    private fun <T, K> List<T>.toHashMap(getKey: (T) -> K): Hashtable<K, T> {
        return this.fold(Hashtable()) { acc, t ->
            acc[getKey(t)] = t
            return@fold acc
        }
    }

    /**
     * Copies the checked state from old items to new items with the same id, then compares checked
     * counts. Example: old checked ids are {1, 2} and the new ids are {1, 3}, none checked. Item 1
     * becomes checked, and 1 != 2, so the result is false. Only counts are compared, and flags
     * already set on new items are kept.
     */
    private fun mergeSelection(oldList: List<BaseFilter>, newList: List<BaseFilter>): Boolean {
        val checedHashMap = oldList.filter { it.isChecked }.toHashMap { it.id }
        newList.forEach { checedHashMap[it.id]?.let { old -> it.isChecked = old.isChecked } }
        return newList.filter { it.isChecked }.size == checedHashMap.size
    }

    init {
        textView.onClick {
            showSelectionDialog()
            updateTextView()
        }
    }

    /**
     * All selectable items of filter. Set list with chosen items, it won't be reset.
     */
    fun getAllVariants() = allVariants
    fun setAllVariants(list: List<BaseFilter>) {
        // A false result reports the new checked ids to the listener; a true result swaps the list
        // silently.
        val itemsChecked = mergeSelection(allVariants, list)
        allVariants = list
        if (!itemsChecked) {
            onSelectionsUpdate(list.filter { it.isChecked }.map { it.id })
            updateTextView()
        }
    }

    private fun showSelectionDialog(){
        // The dialog gets a new ArrayList built from allVariants, and the ids passed to
        // onSelectionsUpdate come from the dialog's returned list.
        showDialogMultiSelect(dialogTitle, ArrayList(allVariants)) {
            onSelectionsUpdate(it.filter { it.isChecked }.map { it.id })
            updateTextView()
        }
    }

    private fun showDialogMultiSelect(title: String, list: ArrayList<BaseFilter>, callback: (List<BaseFilter>) -> Unit) {
        val newFragment = RegionsListDialog()
        val bundle = Bundle(1)
        bundle.putParcelableArrayList("base_filter", list)
        bundle.putString(RegionsListDialog.TITLE, title)
        newFragment.arguments = bundle
        newFragment.isColorImageVisible(colorImageVisible)
        if(colorImageVisible) newFragment.setColorList(colorList)
        newFragment.onApplyListener = { callback(it) }
        newFragment.show(fragmentManager, "")
    }

    private fun updateTextView() {
        val selectedlist = allVariants.filter { it.isChecked }
        textView.text = buildText(selectedlist)
    }

    fun buildText(selectedVariants: List<BaseFilter>): String {
        return selectedItemsToString(selectedVariants)
    }

    /**
     * sumOfObjects combines the names pairwise with ", ", and a null result becomes an empty
     * string.
     */
    private fun selectedItemsToString(list: List<BaseFilter>) = list.map { it.name }.sumOfObjects { s1, s2 -> "$s1, $s2" } ?: ""

    fun setSelectedItems(selected: List<Int>) {
        // Only the flags and the text change here; onSelectionsUpdate is not called.
        val selectedSet = selected.toHashSet()
        allVariants.forEach { it.isChecked = selectedSet.contains(it.id) }
        updateTextView()
    }

    fun setEnabled(enabled: Boolean) {
        textView.isEnabled = enabled
    }
}
