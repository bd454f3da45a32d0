/*
 * Saves the server value of the chosen minimum mileage, and a null pick stores null.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.data.filters.models.MillageModel

internal object MileageMinHandler : kotlin.jvm.functions.Function1<MillageModel?, Unit> {
  override operator fun invoke(model: MillageModel?) {
		FiltersActivity.saveFilterModel.mileageMin = model?.serverValue	}

}
