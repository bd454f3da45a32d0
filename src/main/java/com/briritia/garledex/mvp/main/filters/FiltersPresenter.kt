package com.briritia.garledex.mvp.main.filters

import android.os.Bundle
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.Data
import com.github.kittinunf.result.Result
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import me.pelmetia.errors.showMessage

class FiltersPresenter : FiltersContract.Presenter() {

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written while the list is still null, and restore then reads it back as null.
        myFilters?.let { outState.putParcelable(SAVE_FILTERS, FilterVariantsListModel(ArrayList(it))) }
        outState.putBoolean(SAVE_LOADED, mainDataLoaded)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        with(savedInstanceState) {
            // getBoolean returns false when the key is absent, so a missing saved state means the
            // dictionary is fetched again.
            mainDataLoaded = getBoolean(SAVE_LOADED)
            @Suppress("DEPRECATION")
            myFilters = (getParcelable(SAVE_FILTERS) as? FilterVariantsListModel)?.filterList

            // Always refetches after restore, even when saved filters were restored, so the
            // restored list is replaced once the request succeeds.
            getAllFilters()
        }
    }

    private var myFilters: List<AllFiltersModel>? = null
    private var mainDataLoaded = false

    private fun getAllFilters() {
        launch {
            when (val response = interactor.getAllFilters().await()) {
                is Result.Success -> {
                    myFilters = response.value
                    viewState.showProgress(false)
                }
                is Result.Failure -> {
                    viewState.showProgress(false)
                    viewState.showMessage(response.error) {
                        viewState.showNoInternetConnectionMessage(true, it) { viewState.reload() }
                    }
                }
            }
        }
    }

    private fun getFilterDictionary(filter: Data) {
        launch {
            when (val response = interactor.getFilters(filter.markId, filter.modelIds, filter.generationId, filter.regionsIds).await()) {
                is Result.Success -> {
                    with(response.value) {
                        countries?.let { viewState.setCountryVariants(it) }
                        generations?.let { viewState.setGenerationVariants(it) }
                        bodyTypes?.let { viewState.setBodyVariants(it) }
                        transmissionTypes?.let { viewState.setTransmissionVariants(it) }
                        engineTypes?.let { viewState.setEngineTypes(it) }
                        carStateVariants?.let { viewState.setCarStateVariants(it) }
                        colors?.let { viewState.setCarColorsVariants(it) }
                        adTypeVaraints?.let { viewState.setAdTypesVariants(it) }
                        sellerTypes?.let { viewState.setSellerTypeVariants(it) }
                        years?.let { viewState.setYearVariants(it) }
                        models?.let { viewState.setModelVariants(it) }
                        raduis?.let { viewState.setRadiusVariants(it) }
                        powers?.let { viewState.setPowersVariants(it) }
                        engineCapacity?.let { viewState.setEngineCapacityVariants(it) }
                        millageVariants?.let { viewState.setMillageVariants(it) }
                        tags?.let { viewState.setTagsVariants(it) }

                        // Unlike the other variant lists, drive is passed even when it is null.
                        viewState.setDriveVariants(drive)

                    }

                    // The model is set only after every variant list, so the view has its options
                    // before the selected values arrive.
                    viewState.setFilterModel(filter)

                    // Setting this after a successful fetch makes later loadContent calls only
                    // reapply the model instead of requesting the dictionary again.
                    mainDataLoaded = true
                    filterVariansLoaded = true
                    viewState.showProgress(false)
                }
                is Result.Failure -> {
                    // On failure the loaded flags stay unchanged, so a retry through reload
                    // fetches again.
                    viewState.showProgress(false)
                    viewState.showMessage(response.error) {
                        viewState.showNoInternetConnectionMessage(true, it) { viewState.reload() }
                    }
                }
            }
        }
    }

    // Loads the filter variants and the location variants in parallel
    private suspend fun getMainFilterData(filter: Data) = coroutineScope {
        // Each call only starts a separate launch and returns, so awaiting these two deferreds
        // does not wait for the network requests to finish.
        val filters = async { loadContent(filter) }
        val locationVariants = async { loadLocationFilters(filter) }
        filters.await()
        locationVariants.await()
    }

    private suspend fun loadContent(filter: Data) {
        if (!mainDataLoaded) {
            getFilterDictionary(filter)
        } else {
            viewState.setFilterModel(filter)
        }
    }

    private suspend fun loadLocationFilters(filter: Data) {
        // Skips the request once filters are held, whether from a prior load or from restored
        // state.
        if (myFilters == null) {
            getAllFilters()
        }
    }

}
