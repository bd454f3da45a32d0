/*
 * Layout that inflates a ListView menu. setMenu loads entries into a ContextListAdapter, and a row
 * tap flows from the adapter's lambda through onItemClicked to the registered callback.
 */
package com.briritia.garledex.common.views.my_context_menu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ListView

import androidx.core.content.ContextCompat

import com.briritia.garledex.R

class MyContextMenuView(context: Context, attributeSet: AttributeSet) :
        LinearLayout(context, attributeSet),
        IListDialog {

    private val listView: ListView
    /**
     * Declared before init so it exists when initListView attaches it, because property
     * initializers and init blocks run in source order.
     */
    private val adapter = ContextListAdapter(onItemClick = this::onItemClicked)
    private var menuItems: List<ContextMenuItem> = emptyList()
    private var callback: IListDialog.OnItemSelectedCallback? = null

    init {
        inflate(context, R.layout.my_context_menu_view, this)
        listView = findViewById(R.id.listView)
        initListView(listView)
    }


    private fun onItemClicked(contextMenuItem: ContextMenuItem) {
        notifyAboutMenuItemClick(contextMenuItem)
    }

    private fun setMenuItems(value: List<ContextMenuItem>) {
        // Kept alongside the adapter's own copy, and inserting replaces the adapter's previous
        // entries.
        menuItems = value
        adapter.insertData(menuItems)
    }

    override fun setMenu(list: List<ContextMenuItem>) {
        setMenuItems(list)
    }

    override fun setOnSelectItemListener(callback: IListDialog.OnItemSelectedCallback) {
        this.callback = callback
    }

    private fun notifyAboutMenuItemClick(item: ContextMenuItem) {
        // Taps that come before a callback is registered are ignored.
        callback?.onItemSelected(item)
    }

    private fun initListView(listView: ListView) {
        with(listView) {
            this.adapter = this@MyContextMenuView.adapter
            // Rows are separated by the list_item_line_separator drawable.
            this.divider = ContextCompat.getDrawable(context, R.drawable.list_item_line_separator)
        }
    }

}
