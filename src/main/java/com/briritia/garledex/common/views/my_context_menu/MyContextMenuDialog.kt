/*
 * Alert dialog that wraps a MyContextMenuView. The view reports a chosen entry to an internal
 * callback, which forwards it to the user's callback and then dismisses the dialog.
 */
package com.briritia.garledex.common.views.my_context_menu

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND

import com.briritia.garledex.R

class MyContextMenuDialog(context: Context) : AlertDialog(context), IListDialog {

    private val dialogView: MyContextMenuView
    private var userCallback: IListDialog.OnItemSelectedCallback? = null

    private val onClickCallback = object : IListDialog.OnItemSelectedCallback {
        override fun onItemSelected(item: ContextMenuItem) {
            // If no listener has been set yet, the dialog still closes but nobody is told.
            userCallback?.onItemSelected(item)
            dismiss()
        }
    }

    init {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.context_menu_dialog, null)
        setView(dialogView)
        this.dialogView = dialogView.findViewById(R.id.contextMenuView)
        this.dialogView.setOnSelectItemListener(onClickCallback)
        // Turns off dimming behind the dialog, and is skipped when window is null.
        window?.clearFlags(FLAG_DIM_BEHIND)
    }

    override fun setMenu(list: List<ContextMenuItem>) {
        dialogView.setMenu(list)
    }

    override fun setOnSelectItemListener(callback: IListDialog.OnItemSelectedCallback) {
        userCallback = callback
    }
}
