package com.briritia.garledex.common.views.uihelpers

import android.content.Context
import android.widget.TextView
import com.briritia.garledex.common.views.year_picker.YearPickerDialog
import me.pelmetia.extension.onClick

/**
 * This class represents helper that works with [TextView] opening dialog and selecting list
 */
internal class YearSelectionHelper(val context: Context,
                                   val textView: TextView,
                                   val isOptional: Boolean,
                                   val onSelectionsUpdate: (Int?) -> Unit) {

    /**
     * Year, that current user have selected or null is nothing is selected
     */
    private var selectedYear: Int? = null

    /**
     * List of members of dialog
     */
    var allVariants: List<Int> = listOf()
        set(value) {
            // Sorted ascending, so lastOrNull() picks the latest year; e.g. [2019, 2015, 2021]
            // becomes [2015, 2019, 2021] and a required field falls back to 2021.
            field = sortList(value)
            // Re-checks the selection against the new list, which may fire onSelectionsUpdate and
            // rewrites the text even when the year is unchanged.
            onMembersChanged()
        }

    init {
        textView.onClick {
            onTextViewClicked()
        }
    }

    /**
     * Clears the selection if it is optional and set, otherwise opens the year picker
     */
    private fun onTextViewClicked() {
        // For an optional field a click on a filled view clears it instead of opening the picker;
        // the user must click again to choose.
        if (isOptional) {
            if (selectedYear != null) {
                setSelectedYear(null)
            } else {
                showSelectionDialog()
            }
        } else {
            showSelectionDialog()
        }
    }

    /**
     * Sets selected member and calls [onSelectionsUpdate] if selection has changed
     */
    fun setYear(year: Int) {
        setSelectedYear(getYearToSelect(year))
    }

    private fun setSelectedYear(value: Int?) {
        val oldSelection = selectedYear
        selectedYear = value
        // The callback fires only on a real change, but the text is always refreshed so it matches
        // the current list.
        if (oldSelection != value) {
            onSelectionsUpdate(selectedYear)
        }
        updateTextView()
    }

    /**
     * Is called when list of members is changed.
     * It checks if currently selected year exists; if not, selects the last year,
     * or unselects it when the selection is optional or the list is empty.
     */
    private fun onMembersChanged() {
        // Keeps a year still present; otherwise a required field takes the latest year and an
        // optional one becomes null. An empty list gives null either way.
        setSelectedYear(getYearToSelect(selectedYear))
    }

    /**
     * Returns which selectedYear should be selected
     */
    private fun getYearToSelect(year: Int?): Int? = allVariants
            .firstOrNull { it == year }
            ?: if (!isOptional) allVariants.lastOrNull() else null

    /**
     * Sorts list using member's [Comparable.compareTo] method
     */
    private fun sortList(list: List<Int>) = list.sortedBy { it }

    /**
     * Shows dialog to select a year, starting from the current selection or the last year
     */
    private fun showSelectionDialog() {
        var initSelection = allVariants.firstOrNull { it == selectedYear }
        // Falls back to the latest year so the picker opens on it when nothing valid is selected.
        if (initSelection == null) {
            initSelection = allVariants.lastOrNull()
        }
        // With no variants no dialog is shown and the click does nothing.
        if (allVariants.isNotEmpty()) {
            openYearPicker(allVariants, { setSelectedYear(it) }, initSelection)
        }
    }

    private fun openYearPicker(years: List<Int>, function: (Int) -> Unit, initSelection: Int? = null) {
        YearPickerDialog(context, years, initSelection, object : YearPickerDialog.OnYearSelected {
            override fun onYearSelected(year: Int) {
                function(year)
            }
        }).show()
    }

    /**
     * Updates text in text view according to currently selected year
     */
    private fun updateTextView() {
        // A null selection shows an empty text.
        textView.text = selectedYear?.toString() ?: ""
    }
}
