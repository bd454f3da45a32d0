/*
 * Saves the id of the picked vehicle state into the shared filter model, or null when nothing is
 * picked.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.mvp.main.filterMarket.CustomField

internal object StateHandler : kotlin.jvm.functions.Function1<CustomField?, Unit> {
  override operator fun invoke(field: CustomField?) {
		FiltersActivity.saveFilterModel.state = field?.id	}

}
