/*
 * Runs the market filter screen: it loads the saved current filter, maps it to an editable
 * MarketFilterModel and fills the view with dictionary lists, mark models and region cities.
 * init() must finish first, because applyFilterOnView stores the model in filterOptions and the
 * vendor, model and generation handlers do nothing while it is null. Each handler clears the
 * fields that depend on the changed one and reloads the dictionary for the same model instance.
 * saveFilter maps the model back to CurrentFilterModel and sends it through the interactor. The
 * loaders fetch their data through the interactor, and callers catch exceptions from them to show
 * a message.
 */
package com.briritia.garledex.mvp.main.filterMarket

import com.briritia.garledex.R
import com.briritia.garledex.data.filters.MarketFilterModel
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.HDFilterDictionaryModel
import com.briritia.garledex.mvp.main.filterMark.FilterMarketActivityContract
import com.github.kittinunf.result.Result
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.awaitOrCrush
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.MvpPresenter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

@InjectViewState
class FilterMarketPresenter : MvpPresenter<FilterMarketActivityContract.View>() {

    @Inject
    lateinit var interactor: FilterMarketActivityContract.Interactor

    /**
     * Null until applyFilterOnView runs; the change handlers edit this instance in place before
     * reloading.
     */
    private var filterOptions: MarketFilterModel? = null
    private var saveFilterEnabled = false

    init {
        // Set at construction, so the interactor is available before any load starts.
        interactor = FilterMarketInteractor()
    }

    override fun onFirstViewAttach() {
    }

    /**
     * Resets the no-connection banner, shows progress and marks the view not inited. It then loads
     * the current filter, its dictionary, the models for its mark and the cities for its regions,
     * in that order. Any exception shows a message with a retry action, and the progress bar is
     * hidden in every case.
     */
    fun init() {
        viewState.showNoInternetConnectionMessage(false)
        viewState.showProgress(true)
        viewState.setIsInited(false)
        launchUI {
            try {
                val filter = loadOptionsNew()
                val filterModel = convertFilterOptionsToFilterModel(filter)
                val filtersList = loadFilterDictionary(filterModel)
                applyFilterVariants(filtersList)
                applyFilterOnView(filterModel)

                // A null markId throws here, and the catch below reports it like any other load
                // error.
                val models = loadMarkModels(filter.markId!!)
                viewState.setModels(models)

                val regionCities = loadRegionCities(filter.regionIds)
                viewState.setRegionCities(regionCities)

                // Reached only when every load above has succeeded.
                viewState.setIsInited(true)

            } catch (e: Exception) {
                showMessage(viewState, e) { message ->
                    viewState.showNoInternetConnectionMessage(true, message) {
                        // The retry action reruns the whole sequence from the start.
                        init()
                    }
                }
            } finally {
                viewState.showProgress(false)
            }
        }
    }

    /**
     * Model and generation depend on the vendor, so both are cleared before the dictionary is
     * reloaded.
     */
    fun onVendorChanged() {
        filterOptions?.let {
            it.modelId = null
            it.generationId = null
            invalidateFilterOptions(it)
        }
    }

    /**
     * Only the generation depends on the model, so only it is cleared.
     */
    fun onModelChanged() {
        filterOptions?.let {
            it.generationId = null
            invalidateFilterOptions(it)
        }
    }

    fun onGenerationChanged() {
        filterOptions?.let {
            invalidateFilterOptions(it)
        }
    }

    /**
     * Loads the dictionary for the given options and then reapplies the lists and the options with
     * the view flagged not inited. If the load throws, only a message is shown and the inited flag
     * is not changed.
     */
    private fun invalidateFilterOptions(marketOptions: MarketFilterModel) {
        launchUI {
            try {
                val filterVariants = loadFilterDictionary(marketOptions)
                applyFilterVariants(filterVariants)
                viewState.setIsInited(false)

                applyFilterVariants(filterVariants)
                applyFilterOnView(marketOptions)
                viewState.setIsInited(true)
            } catch (e: Exception) {
                showMessage(viewState, e)
            }
        }
    }


    /**
     * The drive list is a fixed set of three labels rather than dictionary data, and the radius
     * and seller-type setters take no values.
     */
    fun applyFilterVariants(options: HDFilterDictionaryModel) {
        with(viewState) {
            setDrivesVariants(arrayListOf("Передний", "Задний", "Полный"))
            setGenerationList(options.generations)
            setBodyTypesList(options.bodyTypes)
            setYearVariants(options.years)
            setTransmissionList(options.transmissions)
            setEngineList(options.engines)
            setEngineCapacityList(options.volumes)
            setPowerList(options.powers)
            setRadiusVariants()
            setSellerTypeVariants()
        }
    }

    /**
     * Stores the options as the presenter's current filter and enables saving before handing them
     * to the view.
     */
    fun applyFilterOnView(marketOptions: MarketFilterModel) {
        with(viewState) {
            saveFilterEnabled = true
            this@FilterMarketPresenter.filterOptions = marketOptions
            setMarketOptions(marketOptions)
        }
    }

    /**
     * Copies fields one to one, with renamed pairs such as ownersCount to ownersCountMax,
     * settlementIds to settlements and volumes to volume. buildSaveFilterModel reverses this
     * mapping.
     */
    fun convertFilterOptionsToFilterModel(filter: CurrentFilterModel): MarketFilterModel {
        return MarketFilterModel(
            generationId = filter.generationId,
            markId = filter.markId,
            modelId = filter.modelId,
            bodyType = filter.bodyType,
            ownersCountMax = filter.ownersCount,
            regionIds = filter.regionIds,
            settlements = filter.settlementIds,
            maxSaleDays = filter.maxSaleDays,
            minSaleDays = filter.minSaleDays,
            sellerType = filter.sellerType,
            transmissionIds = filter.transmissionIds,
            driveIds = filter.driveIds,
            volume = filter.volumes,
            years = filter.years,
            carState = filter.carState,
            radius = filter.radius,
            advertType = filter.advertType,
            sourceId = filter.sourceId,
            power = filter.power,
            engine = filter.engine
        )
    }

    /**
     * This loader and the three that follow switch to Dispatchers.IO, so callers on the UI thread
     * are not blocked.
     */
    suspend fun loadOptionsNew(): CurrentFilterModel = withContext(Dispatchers.IO) {
        interactor.getCurrentFilter().awaitOrCrush()
    }

    suspend fun loadMarkModels(markId: Int) = withContext(Dispatchers.IO) {
        interactor.getMarkModels(markId).awaitOrCrush()
    }

    suspend fun loadFilterDictionary(filter: MarketFilterModel) = withContext(Dispatchers.IO) {
        // Optional ids become lists of zero or one element, so modelId 5 gives [5] and null gives
        // an empty list.
        val hdModelId = filter.modelId?.let { listOf(it) } ?: emptyList()
        val hdGenerationId = filter.generationId?.let { listOf(it) } ?: emptyList()
        interactor.getFilterDictionary(
            filter.markId!!,
            hdModelId,
            hdGenerationId,
            filter.years
        ).awaitOrCrush()
    }

    suspend fun loadRegionCities(regionIds: List<Int>?) = withContext(Dispatchers.IO) {
        interactor.getRegionCities(regionIds).awaitOrCrush()
    }

    /**
     * Runs in the caller's context, and the optional regionId is wrapped into a list of zero or
     * one element.
     */
    suspend fun loadFilterVariants(filter: MarketFilterModel?) =
        interactor.getFilters(filter?.markId, filter?.modelId.toString(), filter?.generationId, filter?.regionId?.let { listOf(it) } ?: emptyList()).awaitOrCrush()


    /**
     * Inverse of convertFilterOptionsToFilterModel; regionIds is copied into a new mutable list.
     */
    private fun buildSaveFilterModel(filter: MarketFilterModel): CurrentFilterModel? {
        return CurrentFilterModel(
            markId = filter.markId,
            modelId = filter.modelId,
            generationId = filter.generationId,
            bodyType = filter.bodyType,
            regionIds = filter.regionIds?.toMutableList(),
            settlementIds = filter.settlements,
            maxSaleDays = filter.maxSaleDays,
            minSaleDays = filter.minSaleDays,
            sellerType = filter.sellerType,
            sourceId = filter.sourceId,
            engine = filter.engine,
            radius = filter.radius,
            advertType = filter.advertType,
            transmissionIds = filter.transmissionIds,
            driveIds = filter.driveIds,
            volumes = filter.volume,
            carState = filter.carState,
            power = filter.power,
            ownersCount = filter.ownersCountMax,
            years = filter.years
        )
    }

    /**
     * Blocks back navigation while the save runs. invokeOnCompletion unblocks it whether the
     * coroutine succeeds, fails or is cancelled, and a successful save closes the screen.
     */
    fun saveFilter(filter: MarketFilterModel) {
        val saveFilter = buildSaveFilterModel(filter)
        if (saveFilter == null) {
            showMessage(viewState, R.string.fill_all_fields)
            return
        }
        viewState.setBlockBack(true)
        launchUI {
            when (val result = interactor.saveMarketFilter(saveFilter).await()) {
                is Result.Failure -> {
                    showMessage(viewState, result.error)
                }
                is Result.Success -> {
                    showMessage(viewState, "Фильтр сохранен.")
                    viewState.closeScreen()
                }
            }
        }.invokeOnCompletion {
            viewState.setBlockBack(false)
        }
    }

    fun getFilterDictionary(filter: MarketFilterModel) {
        launchUI {

            // -1 stands for an unselected model / generation
            val modelId = if (filter.modelId != -1) filter.modelId else null
            // A null markId is sent as -1. Unselected model and generation ids are sent as null,
            // not as the empty lists that loadFilterDictionary uses.
            val genId = if (filter.generationId != -1) filter.generationId else null

            val filterTmp = try {
                interactor.getFilterDictionary(
                    filter.markId ?: -1,
                    modelId?.let { listOf(it) },
                    genId?.let { listOf(it) },
                    filter.years
                ).awaitOrCrush()
            } catch (e: Exception) {
                // A failed dictionary load shows the error and ends this coroutine without
                // changing the view.
                showMessage(viewState, e)
                return@launchUI
            }

            when (val result = GlobalScope.async { Result.of<Unit, Exception> { } }.await()) {
                is Result.Failure -> {
                    showMessage(viewState, result.error)
                }
                is Result.Success -> {
                    // Applies the loaded lists and then the filter before marking the view inited,
                    // the same order that init uses.
                    applyFilterVariants(filterTmp)
                    applyFilterOnView(filter)
                    viewState.setIsInited(true)
                }
            }
        }
    }
}
