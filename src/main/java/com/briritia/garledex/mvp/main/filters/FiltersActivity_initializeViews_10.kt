/*
 * Saves the id of the picked price-change type, and a null field stores null in the shared model.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.mvp.main.filterMarket.CustomField

internal object ChangePriceTypeHandler : kotlin.jvm.functions.Function1<CustomField?, Unit> {
  override operator fun invoke(field: CustomField?) {
		FiltersActivity.saveFilterModel.changePriceType = field?.id	}

}
