/*
 * Loads content for a filter, applies it as the filter options and marks the variants loaded; on
 * failure it shows the error, then a no-connection message.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.data.filters.models.Data
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.pelmetia.errors.showMessage

suspend fun invalidateFilterLoad(presenter: FiltersPresenter, filter: Data) {
    try {
        presenter.applyFilterOptions(GlobalScope.async { presenter.loadContent(filter) }.await())
        presenter.setFilterVariansLoaded(true)
    } catch (e: Exception) {
        presenter.viewState.showMessage(e) {
            // The retry re-runs invalidateFilter.
            presenter.viewState.showNoInternetConnectionMessage(true, it) { presenter.invalidateFilter() }
        }
    }
}
