/*
 * Contract shared by menu hosts: they receive entries and register one selection callback.
 */
package com.briritia.garledex.common.views.my_context_menu

interface IListDialog {

    interface OnItemSelectedCallback {
        fun onItemSelected(item: ContextMenuItem)
    }

    fun setMenu(list: List<ContextMenuItem>)

    fun setOnSelectItemListener(callback: OnItemSelectedCallback)

}
