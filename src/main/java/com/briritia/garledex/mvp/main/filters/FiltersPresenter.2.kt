package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.data.filters.models.Data

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import me.pelmetia.errors.showMessage

class FiltersPresenter{

    private suspend fun locationChangedData(filter: Data) =
            try {
                // The suspending await rethrows a load failure here, so the catch below handles
                // it.
                applyLocationVariants(GlobalScope.async{loadLocationFilters(filter)}.await())
                setFilterVariansLoaded(true)
            } catch (e: Exception) {
                showMessage(viewState, e) {
                    // Retry re-enters through locationChanged with the same filter instead of
                    // calling this method directly.
                    viewState.showNoInternetConnectionMessage(true, it) { locationChanged(filter) }
                }
            }

    private suspend fun reloadData(filterName: String) = try {
        try {
            val mainData: Data = getCarFilter(filterName)
            val filter = sitFilters(listOf(mainData))
            setFilters(filter.savedFilters, filter.defaultFilter)
            // Set only after filters are applied; a failure above leaves it unchanged.
            mainDataLoaded = true
            setFilterVariansLoaded(true)
        } catch (e: Exception) {
            showMessage(viewState, e) {
                viewState.showNoInternetConnectionMessage(true, it) { reload(filterName) }
            }
        }
    } finally {
        // Runs whether loading succeeded or failed, so the back lock and progress indicator are
        // always cleared; an error path that skipped this would leave the screen blocked.
        viewState.lockBack(false)
        viewState.showProgress(false)
    }

}
