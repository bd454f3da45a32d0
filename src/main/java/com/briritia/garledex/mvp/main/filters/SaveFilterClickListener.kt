/*
 * Handles the save dialog's positive button. A new filter needs a typed name, while an existing
 * one takes its id from the list. Either way it then applies the screen's changes, marks the
 * shared model enabled and not current, and passes it to the presenter to save.
 */
package com.briritia.garledex.mvp.main.filters

import android.view.View
import android.widget.EditText
import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.getStringText
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.hideSoftKeyboard

class SaveFilterClickListener(
    private val parent: SaveFilterDialogShowListener
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A filterId of -1 means the filter is new, so only then is a name read from the dialog.
        if (FiltersActivity.filterId == -1) {
            if (parent.dialog.findViewById<EditText>(R.id.editText)!!.getStringText().isNotEmpty()) {
                FiltersActivity.saveFilterModel.filterName = parent.dialog.findViewById<EditText>(R.id.editText)!!.getStringText()
                parent.dialog.dismiss()
            } else {
                showMessage(parent.activity, "Введите название фильтра")
                // Returning here skips dismiss, so the dialog stays open for a name.
                return
            }
        } else {
            if (parent.filters.isNotEmpty()) {
                // filterId must match a listed filter, since findLast with !! throws otherwise.
                FiltersActivity.saveFilterModel.id = parent.filters.findLast { it.id == FiltersActivity.filterId }!!.id
            }
            parent.dialog.dismiss()
        }
        hideSoftKeyboard(parent.activity)
        parent.activity.applyChanges()
        FiltersActivity.saveFilterModel.isCurrent = false
        FiltersActivity.saveFilterModel.isEnabled = true
        parent.activity.presenter.saveFilter(FiltersActivity.saveFilterModel)
    }
}
