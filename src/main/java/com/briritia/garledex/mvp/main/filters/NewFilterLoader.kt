/*
 * Fetches a new filter by an optional id, makes it the only current filter, shows it, and flags
 * the main data and the variants as loaded.
 */
package com.briritia.garledex.mvp.main.filters

import me.pelmetia.errors.showMessage
import me.pelmetia.extension.awaitOrCrush

suspend fun loadNewFilter(presenter: FiltersPresenter, filterId: Int?) {
    try {
        val filter = presenter.interactor.getNewFilter(filterId).awaitOrCrush().data
        presenter.filters = listOf(filter)
        presenter.viewState.showCurrentFilter(filter)
        presenter.mainDataLoaded = true
        presenter.setFilterVariansLoaded(true)
    } catch (e: Exception) {
        // Progress is hidden before the error is reported, and the retry reloads the whole view.
        presenter.viewState.showProgress(false)
        presenter.viewState.showMessage(e) {
            presenter.viewState.showNoInternetConnectionMessage(true, it) { presenter.viewState.reload() }
        }
    }
}
