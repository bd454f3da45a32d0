/*
 * Shows saved filters as a checkable list whose rows edit the given FilterModelVM objects in
 * place. buildDialog stores the objects, and onCreateDialog loads them into the adapter. A row tap
 * flips selected, while the bin only reports the filter to the delete listener; the row goes only
 * when the caller calls removeItem. Apply hands over the adapter's list and then dismisses, and
 * every dismissal calls the dismiss listener.
 */
package com.briritia.garledex.mvp.main.filters.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.briritia.garledex.R
import com.briritia.garledex.mvp.main.filters.adapter.MultiChoiceFiltersAdapter

/**
 * The user's saved filters with a check box each: a row tap toggles the filter, the bin deletes it,
 * and the apply button hands the whole list, with the checked flags, to the apply listener.
 */
class FiltersListDialog : DialogFragment() {

    companion object {
        /**
         * The list holds the caller's own FilterModelVM objects, so toggling selected changes them
         * too.
         */
        fun buildDialog(filters: List<FilterModelVM>) = FiltersListDialog().apply {
            this.filters.addAll(filters)
        }
    }

    private val filters = ArrayList<FilterModelVM>()
    private val filtersAdapter = MultiChoiceFiltersAdapter()
    /**
     * Each listener stays null until set, and then the matching action does nothing beyond the
     * built-in dismiss.
     */
    private var onApplyListener: ((List<FilterModelVM>) -> Unit)? = null
    private var onDeleteListener: ((FilterModelVM, Int) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    fun setOnApplyListener(listener: (List<FilterModelVM>) -> Unit) {
        onApplyListener = listener
    }

    fun setOnDeleteListener(listener: (FilterModelVM, Int) -> Unit) {
        onDeleteListener = listener
    }

    fun setOnDismiss(listener: () -> Unit) {
        dismissListener = listener
    }

    /**
     * Looks the row up by id rather than by position, so it still finds it after earlier removals;
     * an unknown id does nothing.
     */
    fun removeItem(filterId: Int) {
        val index = filtersAdapter.data.indexOfFirst { it.id == filterId }
        if (index != -1) {
            filtersAdapter.data.removeAt(index)
            filtersAdapter.notifyItemRemoved(index)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null)
        // Cleared first so that a re-created dialog does not list the filters twice.
        filtersAdapter.data.clear()
        filtersAdapter.data.addAll(filters)
        filtersAdapter.clickListener = { clicked, position ->
            val filter = filtersAdapter.data[position]
            if (clicked.id == R.id.deleteImg) {
                // The row stays until the caller removes it with removeItem.
                onDeleteListener?.invoke(filter, position)
            } else {
                filter.selected = !filter.selected
                filtersAdapter.notifyItemChanged(position)
            }
        }
        view.findViewById<RecyclerView>(R.id.filtersList).adapter = filtersAdapter
        view.findViewById<Button>(R.id.applyBtn).setOnClickListener {
            // Passes the adapter's live list, with toggles applied and removed rows gone.
            onApplyListener?.invoke(filtersAdapter.data)
            dismiss()
        }
        view.findViewById<Button>(R.id.declineBtn).setOnClickListener { dismiss() }
        return AlertDialog.Builder(requireContext())
            .setView(view)
            .setTitle(R.string.my_filters)
            .create()
    }

    /**
     * Runs after apply, decline or any other dismissal, so after apply it fires after the apply
     * listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
