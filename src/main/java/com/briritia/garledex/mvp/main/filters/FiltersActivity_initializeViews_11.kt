/*
 * Saves the search radius: "Неважно" ("doesn't matter") gives 0, a value like "25" gives 25, and a
 * null field gives null.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.mvp.main.filterMarket.CustomField

internal object RadiusHandler : kotlin.jvm.functions.Function1<CustomField?, Unit> {
  override operator fun invoke(field: CustomField?) {
		// A value that is not a whole number makes toInt() throw.
		if(field?.value != "Неважно") {			FiltersActivity.saveFilterModel.radius = field?.value?.toInt()		} else {			FiltersActivity.saveFilterModel.radius = 0		}	}

}
