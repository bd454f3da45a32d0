/*
 * Stores the chosen tag ids in the shared save model as its id string.
 */
package com.briritia.garledex.mvp.main.filters

object TagsSelectionCallback : Function1<List<Int>, Unit> {

    override fun invoke(list: List<Int>) {
        FiltersActivity.saveFilterModel.tags = FiltersActivity.saveFilterModel.listOfIdsToString(list)
    }
}
