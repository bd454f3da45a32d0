/*
 * Hooks the save dialog's positive button to SaveFilterClickListener, which receives this
 * activity, dialog and filter list.
 */
package com.briritia.garledex.mvp.main.filters

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.briritia.garledex.data.filters.models.AllFiltersModel

class SaveFilterDialogShowListener(
    val activity: FiltersActivity,
    val dialog: AlertDialog,
    val filters: List<AllFiltersModel>
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // Buttons exist only after showing, and replacing the handler lets the dialog stay open on
        // an empty name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(SaveFilterClickListener(this))
    }
}
