/*
 * Drives a filter-editing screen through a Moxy view state. It loads the user's saved filters,
 * then the filter to edit and the option lists for its make, model, generation and regions, and
 * pushes both to the view. It also saves and enables filters. Suspend loaders are built as lambdas
 * and handed to launchUI, and interactor calls are awaited inside them. The shared state is
 * filters, defaultFilter, selectedFilter, myFilters and the two loaded flags. setFilters has to
 * run first, because it calls setFilter, which sets selectedFilter. Until then invalidateFilter
 * and invalidateLocation do nothing.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Bundle
import com.briritia.garledex.data.filters.models.AllFiltersModel
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.data.models.BaseFilter
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.awaitOrCrush
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import javax.inject.Inject

/**
 * The Dagger injection happens in init, so interactor is set before any public method can use it.
 */
@InjectViewState
@Suppress("UNCHECKED_CAST")
class FiltersPresenter : FiltersContract.Presenter() {

    @Inject
    lateinit var interactor: FiltersContract.Interactor

    /**
     * Holds the list last stored by setFilters, or the single filter fetched by
     * getNewFilterByName. getMyFilters returns it.
     */
    internal var filters: List<Data>? = null

    /**
     * Set to true once a filter and its option lists have loaded. It is written to the Bundle and
     * read back on restore.
     */
    internal var mainDataLoaded = false

    /**
     * Written only by setFilter. While it is null, invalidateFilter and invalidateLocation return
     * without doing anything.
     */
    private var selectedFilter: Data? = null
    /**
     * setFilterVariansLoaded writes this flag together with viewState.setIsInited, so the field
     * and the view stay in step.
     */
    private var filterVariansLoaded = false
    /**
     * Filled by allFiltersLoader when the request succeeds, then used for the save dialog and
     * saved into the Bundle.
     */
    private var myFilters: List<AllFiltersModel>? = null
    /**
     * The default that setFilters receives. cleanFilter copies its isEnabled, isCurrent and id
     * into a blank filter.
     */
    private var defaultFilter: Data? = null

    init {
        // Runs on construction, so interactor is ready before any public method runs.
        DaggerUtils.filtersComponent.inject(this)
    }

    override fun onFirstViewAttach() {

    }

    fun getMyFilters(): List<Data>? {
        return filters
    }

    /**
     * Empties only the model and region lists. The other option lists and the filter model shown
     * are left as they are.
     */
    fun onCleanButtonClicked() {
        viewState.setModelVariants(emptyList())
        viewState.setRegionVariants(emptyList())
    }

    /**
     * Does nothing until getAllFilters has filled myFilters. The cast refers to the same list
     * object, so removing the last entry named "current" changes myFilters itself.
     */
    fun onSaveButtonClicked() {
        myFilters?.let {
            val list = it as ArrayList<AllFiltersModel>
            val filter = list.findLast { item -> item.filterName == "current" }
            if (filter != null) {
                list.remove(filter)
            }
            viewState.showSaveFilterDialog(list as List<AllFiltersModel>)
        }
    }

    /**
     * Unchecks every filter and builds a blank filter that keeps the default's flags and id. It
     * then passes that blank as the default to setFilters. With nothing checked, getFilterToEdit
     * returns the blank, so the form resets to it.
     */
    private fun cleanFilter() {
        defaultFilter?.let { item ->
            filters?.let {
                it.forEach { it.isChecked = false }
                val data = Data(isEnabled = item.isEnabled, savedFilterName = "", isCurrent = item.isCurrent, name = "", generationId = -1, modelsLimit = -1, showSearch = false)
                data.id = item.id
                launchUI { setFilters(it, data) }
            }
        }
    }

    /**
     * Hides any offline message and shows progress before allFiltersLoader fetches the saved
     * filters.
     */
    fun getAllFilters() {
        viewState.showProgress(true)
        viewState.showNoInternetConnectionMessage(false, null, null)
        launchUI(block = allFiltersLoader(this))
    }

    fun getNewFilter(filterId: Int?) {
        viewState.showProgress(true)
        viewState.showNoInternetConnectionMessage(false, null, null)
        launchUI(block = newFilterLoader(this, filterId))
    }

    /**
     * If the fetch throws, progress is hidden, the error is shown and the coroutine returns. On
     * success, filters becomes a one-item list before asyncRBlock runs.
     */
    fun getNewFilterByName(filterName: String) {
        viewState.showProgress(true)
        launchUI {
            val filter = try {
                awaitOrCrush(interactor.getCarFilter(filterName))
            } catch (e: Exception) {
                viewState.showProgress(false)
                viewState.showMessage(e)
                return@launchUI
            }
            this@FiltersPresenter.filters = listOf(filter)
            // The Result from asyncRBlock decides the outcome. Success shows the filter and marks
            // both flags loaded, and failure only shows the error.
            val result = GlobalScope.async { asyncRBlock() }.await()
            when (result) {
                is Result.Success -> {
                    viewState.showCurrentFilter(filter)
                    mainDataLoaded = true
                    setFilterVariansLoaded(true)
                }
                is Result.Failure -> {
                    viewState.showMessage(result.error)
                }
            }
        }
    }

    /**
     * Marks the option lists as not loaded before reloadData starts. The finally block in
     * reloadData later hides progress and unlocks back navigation.
     */
    fun reload(filterName: String) {
        viewState.showProgress(true)
        viewState.showNoInternetConnectionMessage(false, null, null)
        setFilterVariansLoaded(false)
        launchUI(block = reloadLoader(this, filterName))
    }

    /**
     * Back navigation stays locked until the coroutine finishes, whatever the outcome. A save with
     * success=true marks the filter checked and takes the server id, or -1 when it is null. It
     * then calls applyFilters with just that filter.
     */
    fun saveFilter(filter: Data) {
        viewState.lockBack(true)
        launchUI {
            val response = interactor.saveFilter(filter).await()
            when (response) {
                is Result.Success -> {
                    if (response.value.success) {
                        viewState.showMessage("Фильтр сохранен.")
                        filter.isChecked = true
                        filter.id = response.value.id ?: -1
                        applyFilters(listOf(filter))
                    } else {
                        viewState.showMessage(
                                response.value.message
                                        ?: "Ошибка сохранения фильтра")
                    }
                }
                is Result.Failure -> {
                    viewState.showMessage(response.error)
                }
            }
        }.invokeOnCompletion {
            viewState.lockBack(false)
        }
    }

    /**
     * Changes the caller's model in place. The name "current" is the one that sitFilters and
     * onSaveButtonClicked treat specially.
     */
    fun saveFilterAsCurrent(filterModel: Data) {
        filterModel.apply {
            isCurrent = true
            id = -1
            filterName = "current"
        }
        saveFilter(filterModel)
    }

    /**
     * Runs the fetch on Dispatchers.IO and returns the awaited filter to the suspend caller.
     */
    internal suspend fun getCarFilter(filterName: String): Data = withContext(Dispatchers.IO) {
        awaitOrCrush(interactor.getCarFilter(filterName))
    }

    /**
     * The last filter named "current" or "belowMarket" becomes the default, and the rest are the
     * saved filters. Each filter's isChecked is reset to its isEnabled. For example, [A(enabled),
     * current] gives default=current and saved=[A], with A checked.
     */
    internal fun sitFilters(filters: List<Data>): ParseFilter {
        val myFilters = ArrayList<Data>(filters)
        val mDefault = filters.findLast { it.filterName == "current" || it.filterName == "belowMarket" }
        if (mDefault != null) {
            myFilters.remove(mDefault)
        }
        filters.forEach { it.isChecked = it.isEnabled }
        return ParseFilter(mDefault, myFilters)
    }

    /**
     * Throws when getFilterToEdit returns null, that is, when two or more filters are checked.
     * filters and defaultFilter are assigned only after getMainFilterData has returned.
     */
    internal suspend fun setFilters(filters: List<Data>, defaultFilter: Data?) = withContext(Dispatchers.Main) {
        val filterToShow = getFilterToEdit(filters, defaultFilter) ?: throw Exception("No filter to edit")
        val filterWithVariants = getMainFilterData(filterToShow)
        this@FiltersPresenter.filters = filters
        this@FiltersPresenter.defaultFilter = defaultFilter
        setFilter(filterToShow, filterWithVariants)
    }

    /**
     * Two or more checked gives null. Exactly one checked gives that filter. None checked with a
     * default gives the default, and none checked without one gives buildEmptyFilter().
     */
    private fun getFilterToEdit(filters: List<Data>, defaultFilter: Data?): Data? {
        val checked = ArrayList<Data>().apply {
            for (filter in filters) {
                if (filter.isChecked) {
                    add(filter)
                }
            }
        }
        return when {
            checked.size > 1 -> null
            checked.isNotEmpty() -> checked[0]
            checked.isEmpty() && defaultFilter != null -> defaultFilter
            else -> buildEmptyFilter()
        }
    }

    /**
     * Uses -1 and empty strings as blank values, with isCurrent set to true and dateModified set
     * to null.
     */
    private fun buildEmptyFilter() = Data(
            filterId = -1,
            vendorIds = "",
            modelIds = "",
            date_create = "",
            date_update = "",
            generationQuality = -1,
            countryId = -1,
            isEnabled = false,
            name = "",
            savedFilterName = "",
            markId = -1,
            minYear = -1,
            maxYear = -1,
            minPrice = -1f,
            maxPrice = -1f,
            carAdTypes = -1,
            checkedNoPhoto = false,
            currency = "",
            colorIds = "",
            transmissionIds = "",
            bodyIds = "",
            fuelIds = "",
            isCurrent = true,
            depth = -1,
            millageTo = -1,
            millageFrom = -1,
            millageQuality = "",
            regionIds = "",
            settlements = "",
            radius = -1,
            belowMarket = false,
            isChecked = false,
            state = -1,
            generationId = -1,
            dateModified = null
    )


    /**
     * Sends the list as the enabled filters. When the response has success=true, it sets
     * filterUpdated on the bridge from appComponent and closes the screen. Back navigation is
     * unlocked when the job completes.
     */
    fun applyFilters(filters: List<Data>) {
        viewState.lockBack(true)
        launchUI {
            val response = interactor.setEnabledFilters(filters).await()
            when (response) {
                is Result.Success -> {
                    if (response.value.success) {
                        viewState.showMessage("Фильтры установлены")
                        val appComponent = DaggerUtils.appComponent.provideSearchFilterBride()
                        appComponent.filterUpdated = true
                        viewState.closeScreen()
                    } else {
                        viewState.showMessage(response.value.message
                                ?: "Ошибка при установке фильтров")
                    }
                }
                is Result.Failure -> {
                    viewState.showMessage(response.error)
                }
            }
        }.invokeOnCompletion {
            viewState.lockBack(false)
        }
    }

    /**
     * The only setter that also tells the view. The callers pass false before loading and true
     * after a successful load.
     */
    internal fun setFilterVariansLoaded(value: Boolean) {
        filterVariansLoaded = value
        viewState.setIsInited(value)
    }

    /**
     * The option lists and location lists reach the view before the filter model does, and
     * selectedFilter is recorded here.
     */
    private fun setFilter(filter: Data, filterVariants: FilterAndFilterVariants) {
        applyFilterOptions(filterVariants.variants)
        applyLocationVariants(filterVariants.locationVariants)
        selectedFilter = filter
        viewState.setFilterModel(filter)
    }

    /**
     * Clears the offline message and shows progress, then filterDictionaryLoader fetches the lists
     * for this filter.
     */
    fun getFilterDictionary(filter: Data) {
        viewState.showProgress(true)
        viewState.showNoInternetConnectionMessage(false, null, null)
        launchUI(block = filterDictionaryLoader(this, filter))
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    internal suspend fun getMainFilterData(filter: Data): FilterAndFilterVariants {
        return withContext(Dispatchers.IO, mainFilterDataLoader(this, filter))
    }


    /**
     * Clears and disables the generation choices, then reloads the option lists for
     * selectedFilter.
     */
    fun onModelChanged() {
        launchUI {
            viewState.setGenerationEnabled(false)
            viewState.setGenerationVariants(emptyList())
            invalidateFilter()

        }
    }

    /**
     * A new make also clears and disables the models, because they belong to the previous make.
     */
    fun onVendorChanged() {
        launchUI {
            viewState.setGenerationEnabled(false)
            viewState.setModelEnabled(false)
            viewState.setGenerationVariants(emptyList())
            viewState.setModelVariants(emptyList())
            invalidateFilter()

        }

    }

    /**
     * The error callback is passed as null, and the loader marks the lists as not loaded while it
     * runs.
     */
    fun invalidateFilter() {
        val filter = selectedFilter
        if (filter != null) {
            setFilterVariansLoaded(false)
            viewState.showNoInternetConnectionMessage(false, null, null)
            launchUI(block = invalidateFilterLoader(filter, null, this)).invokeOnCompletion { }
        }
    }

    fun invalidateLocation() {
        val filter = selectedFilter
        if (filter != null) {
            locationChanged(filter)
        }
    }

    fun onGenerationChanged() {
        invalidateFilter()
    }

    /**
     * Radius selection is enabled only when the settlements string parses to exactly one id. Zero
     * or several ids disable it.
     */
    internal fun locationChanged(filter: Data) {
        val settlements = filter.convertStrToIntList(filter.settlements)
        if (settlements.size == 1) {
            viewState.setRadiusSelectionEnabled(true)
        } else {
            viewState.setRadiusSelectionEnabled(false)
        }
        viewState.showNoInternetConnectionMessage(false, null, null)
        setFilterVariansLoaded(false)
        launchUI(block = locationChangedLoader(this, filter))
    }

    /**
     * Returned by getMainFilterData, and setFilter unpacks variants and locationVariants from it.
     */
    class FilterAndFilterVariants(val filter: Data, val variants: FilterVariantsLoaderInteractor.AllFilters, val locationVariants: FilterVariantsLoaderInteractor.LocationVariants)

    class BaseFilterAndBaseFilterVariants(val filter: BaseFilter, val variants: List<BaseFilter>, val locationVariants: List<BaseFilter>)

    /**
     * Turns the regionIds string into a list of ids before awaiting the location request.
     */
    internal suspend fun loadLocationFilters(filter: Data): FilterVariantsLoaderInteractor.LocationVariants {
        val regions = filter.convertStrToIntList(filter.regionIds)
        return awaitOrCrush(interactor.getLocationVariants(regions))
    }

    /**
     * Passes markId and generationId as they are, modelIds as its raw string, and regionIds as a
     * parsed list.
     */
    internal suspend fun loadContent(filter: Data): FilterVariantsLoaderInteractor.AllFilters {
        val vendorId = filter.markId
        val modelsIds = filter.modelIds
        val generationsIds = filter.generationId
        val regions = filter.convertStrToIntList(filter.regionIds)
        return awaitOrCrush(interactor.getFilters(vendorId, modelsIds, generationsIds, regions))
    }

    /**
     * Result of sitFilters, with defaultFilter null when no entry has the name "current" or
     * "belowMarket".
     */
    class ParseFilter(val defaultFilter: Data?, val savedFilters: List<Data>)


    /**
     * A null list becomes empty, so every list in the view is replaced. The generation and model
     * pickers are enabled only when their lists are not empty.
     */
    internal fun applyFilterOptions(options: FilterVariantsLoaderInteractor.AllFilters) {
        viewState.setCountryVariants(options.countries ?: emptyList())
        viewState.setVendorsVariants(options.vendors ?: emptyList())
        viewState.setModelVariants(options.models ?: emptyList())
        viewState.setGenerationVariants(options.generations ?: emptyList())
        viewState.setBodyVariants(options.bodyTypes ?: emptyList())
        viewState.setYearVariants(options.years ?: emptyList())
        viewState.setMillageVariants(options.millageVariants ?: emptyList())
        viewState.setTransmissionVariants(options.transmissionTypes ?: emptyList())
        viewState.setEngineTypes(options.engineTypes ?: emptyList())
        viewState.setCarStateVariants(options.carStateVariants ?: emptyList())
        viewState.setCarColorsVariants(options.colors ?: emptyList())
        viewState.setSellerTypeVariants(options.sellerTypes ?: emptyList())
        viewState.setRegionVariants(options.regions ?: emptyList())
        viewState.setAdTypesVariants(options.adTypeVaraints ?: emptyList())
        viewState.setDriveVariants(options.drive ?: emptyList())
        viewState.setEngineCapacityVariants(options.engineCapacity ?: emptyList())
        viewState.setGenerationEnabled(options.generations?.isNotEmpty() == true)
        viewState.setModelEnabled(options.models?.isNotEmpty() == true)


    }

    /**
     * Sets the city and radius lists from a single location response.
     */
    internal fun applyLocationVariants(options: FilterVariantsLoaderInteractor.LocationVariants) {
        viewState.setCitiesVariants(options.cities)
        viewState.setRadiusVariants(options.radiuses)
    }

    /**
     * Stores myFilters wrapped in FilterVariantsListModel and the mainDataLoaded flag, under the
     * keys in the companion object.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        myFilters?.let { outState.putParcelable(SAVE_FILTERS, FilterVariantsListModel(ArrayList(it))) }
        outState.putBoolean(SAVE_LOADED, mainDataLoaded)
    }

    /**
     * After restoring the values, calls getAllFilters, which replaces myFilters when the request
     * succeeds.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        with(savedInstanceState) {
            mainDataLoaded = getBoolean(SAVE_LOADED)
            @Suppress("DEPRECATION")
            myFilters = (getParcelable(SAVE_FILTERS) as? FilterVariantsListModel)?.filterList

            getAllFilters()
        }
    }

    /**
     * p is not read. On failure, the message callback shows the offline notice, and its retry
     * calls viewState.reload().
     */
    private fun allFiltersLoader(p: FiltersPresenter): suspend CoroutineScope.() -> Unit = {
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

    /**
     * Unlike applyFilterOptions, a null list here leaves the view's previous list in place,
     * although drive is passed even when null. This path sets the flag field directly and skips
     * setIsInited.
     */
    private fun filterDictionaryLoader(p: FiltersPresenter, filter: Data): suspend CoroutineScope.() -> Unit = {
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

                        viewState.setDriveVariants(drive)

                    }

                    viewState.setFilterModel(filter)

                    // Set only after a successful fetch; the flags are kept across a restore
                    // by onSaveInstanceState.
                    mainDataLoaded = true
                    filterVariansLoaded = true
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

    /**
     * The lists stay marked as not loaded on failure, and the retry calls locationChanged again
     * with the same filter.
     */
    private suspend fun locationChangedData(filter: Data) =
            try {
                applyLocationVariants(GlobalScope.async{loadLocationFilters(filter)}.await())
                setFilterVariansLoaded(true)
            } catch (e: Exception) {
                showMessage(viewState, e) {
                    viewState.showNoInternetConnectionMessage(true, it) { locationChanged(filter) }
                }
            }

    /**
     * The outer finally always unlocks back navigation and hides progress. With one fetched
     * filter, a name of "current" or "belowMarket" makes it the default with no saved filters, so
     * it is the one edited. Otherwise it is edited if enabled, and a blank filter is used if it is
     * not.
     */
    private suspend fun reloadData(filterName: String) = try {
        try {
            val mainData: Data = getCarFilter(filterName)
            val filter = sitFilters(listOf(mainData))
            setFilters(filter.savedFilters, filter.defaultFilter)
            mainDataLoaded = true
            setFilterVariansLoaded(true)
        } catch (e: Exception) {
            showMessage(viewState, e) {
                viewState.showNoInternetConnectionMessage(true, it) { reload(filterName) }
            }
        }
    } finally {
        viewState.lockBack(false)
        viewState.showProgress(false)
    }

    /**
     * Wraps loadNewFilter in a suspend lambda for launchUI.
     */
    private fun newFilterLoader(p: FiltersPresenter, filterId: Int?): suspend CoroutineScope.() -> Unit = {
        loadNewFilter(p, filterId)
    }

    /**
     * Wraps reloadData for launchUI.
     */
    private fun reloadLoader(p: FiltersPresenter, filterName: String): suspend CoroutineScope.() -> Unit = {
        p.reloadData(filterName)
    }

    /**
     * Wraps locationChangedData for launchUI.
     */
    private fun locationChangedLoader(p: FiltersPresenter, filter: Data): suspend CoroutineScope.() -> Unit = {
        p.locationChangedData(filter)
    }

    /**
     * invalidateFilterLoad shows its own error with a retry, so the error handler is not used;
     * the caller passes none.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun invalidateFilterLoader(filter: Data, onError: ((Throwable) -> Unit)?, p: FiltersPresenter): suspend CoroutineScope.() -> Unit = {
        invalidateFilterLoad(p, filter)
    }

    /**
     * Wraps loadMainFilterData as the block that getMainFilterData runs on IO.
     */
    private fun mainFilterDataLoader(p: FiltersPresenter, filter: Data): suspend CoroutineScope.() -> FilterAndFilterVariants = {
        loadMainFilterData(p, filter)
    }

    /**
     * getNewFilterByName awaits this and branches on its Result.
     */
    private fun asyncRBlock() = newFilterByNameResult()

    /**
     * Saves the edited filter as a new filter with this name: id -1 makes the server create it.
     * As in the older save flow (SaveFilterClickListener) it is enabled and not current, and a
     * successful save enables it and closes the screen.
     */
    fun mergeCurrentWithCustom(name: String) {
        // An empty name only shows a prompt, and nothing is saved.
        if (name.isEmpty()) {
            viewState.showMessage("Введите название фильтра")
            return
        }
        // Changes the shared FiltersActivity.saveFilterModel in place, so any later read of it
        // sees the new id and name.
        FiltersActivity.saveFilterModel.apply {
            id = -1
            filterName = name
            isCurrent = false
            isEnabled = true
            saveFilter(this)
        }
    }

    /**
     * Saves the edited filter into the saved filter the user picked: the settings of the model
     * replace those stored under filterId (the dialog has already put its name in the model).
     */
    fun mergeCurrentWithSelectedFilter(model: Data, filterId: Int) {
        // Overwriting id points the save at filterId rather than creating a new filter, and the
        // caller's model is changed in place.
        model.id = filterId
        model.isCurrent = false
        model.isEnabled = true
        saveFilter(model)
    }

    companion object {
        /**
         * Bundle keys used by onSaveInstanceState and onRestoreState.
         */
        private const val SAVE_FILTERS = "FiltersPresenter.filters"
        private const val SAVE_LOADED = "FiltersPresenter.loaded"
    }
}
