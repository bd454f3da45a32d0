/*
 * Saves the id of the picked engine option into the shared filter model, or null when nothing is
 * picked.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.mvp.main.filterMarket.CustomField

internal object EngineHandler : kotlin.jvm.functions.Function1<CustomField?, Unit> {
  override operator fun invoke(field: CustomField?) {
		FiltersActivity.saveFilterModel.engine = field?.id	}

}
