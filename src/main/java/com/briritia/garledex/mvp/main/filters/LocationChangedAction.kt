package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.data.filters.models.Data

/**
 * A location change of the filters screen: the presenter that runs it and the filter whose
 * regions and settlements changed (LocationChangedRetry repeats it).
 */
class LocationChangedAction(val presenter: FiltersPresenter, val filter: Data)
