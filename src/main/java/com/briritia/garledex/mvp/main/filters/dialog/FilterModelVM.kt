package com.briritia.garledex.mvp.main.filters.dialog

/**
 * A saved filter as a row of FiltersListDialog: selected is whether the filter is enabled.
 */
class FilterModelVM(val id: Int, val name: String, var selected: Boolean)
