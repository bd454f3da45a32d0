/*
 * Saves the chosen colour ids into the shared filter model as one string.
 */
package com.briritia.garledex.mvp.main.filters

internal object ColorSelectionHandler : kotlin.jvm.functions.Function1<List<Int>, Unit> {
  override operator fun invoke(ids: List<Int>) {
		FiltersActivity.saveFilterModel.colors = FiltersActivity.saveFilterModel.listOfIdsToString(ids)	}

}
