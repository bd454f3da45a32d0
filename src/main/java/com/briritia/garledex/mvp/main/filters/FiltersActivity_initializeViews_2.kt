/*
 * Saves the picked maximum engine volume as a float, and a null pick clears it to null.
 */
package com.briritia.garledex.mvp.main.filters

internal object VolumeMaxHandler : kotlin.jvm.functions.Function1<FiltersActivity.EngineCapacityWrapper?, Unit> {
  override operator fun invoke(wrapper: FiltersActivity.EngineCapacityWrapper?) {
		FiltersActivity.saveFilterModel.volumeMax = wrapper?.floatValue	}

}
