/*
 * Stores the chosen body type ids unchanged in the shared filter model.
 */
package com.briritia.garledex.mvp.main.filters

internal object BodyTypesSelectionHandler : kotlin.jvm.functions.Function1<List<Int>, Unit> {
  override operator fun invoke(ids: List<Int>) {
		FiltersActivity.saveFilterModel.bodyIds = ids	}

}
