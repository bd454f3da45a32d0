/*
 * Pairs the filter with its loaded content and its location filters in one
 * FilterAndFilterVariants.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.data.filters.models.Data
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun loadMainFilterData(
        presenter: FiltersPresenter,
        filter: Data
) = FiltersPresenter.FilterAndFilterVariants(
        filter,
        GlobalScope.async { presenter.loadContent(filter) }.await(),
        GlobalScope.async { presenter.loadLocationFilters(filter) }.await()
)
