/*
 * Runs the market screen: it fetches adverts, current filter and scoring through one
 * MarketInteractor and pushes each result or error to the Moxy view state. A load
 * (loadMarketWithParams or showTestMarket) saves a filter, awaits the deferred result, then passes
 * the MarketModel to onDataLoaded or showTestCarList, which update the adverts list and the
 * dataIsLoaded flag. loadingJob holds only the latest load; each new load cancels the previous
 * one, and onDestroy cancels it. In see-on-market mode the car is taken from the interactor once,
 * on first attach, and refresh reloads the market with it.
 */
package com.briritia.garledex.mvp.main.market

import com.briritia.garledex.common.Utils
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.MarketOptions
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.baseSearchList.AbstractSearchListPresenter
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchContract
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import moxy.InjectViewState

@InjectViewState
class MarketPresenter(val isSeeOnMarket: Boolean
) : AbstractSearchListPresenter<MarketContract.View>() {

    override lateinit var interactor: BaseSearchContract.Interactor
    /**
     * Local copy of the adverts last shown; setCarsList replaces its contents wholesale rather
     * than appending.
     */
    private val cars = ArrayList<MarketModel.MarketData>()
    val stringProvider = DaggerUtils.appComponent.stringProvider()
    val marketInteractor = MarketInteractor()
    /**
     * Only the most recent load from loadMarketWithParams or showTestMarket; starting another
     * cancels this one first.
     */
    var loadingJob: Job? = null
    /**
     * Combined with dataIsLoaded in graphVisibilityChanged; the graph is shown only when both
     * flags are true.
     */
    var userShowGraph = false
    var dataIsLoaded = false
    var carParam : Car ?=null

    init {
        // The base presenter's interactor and marketInteractor are the same instance, so base
        // searches and market calls share its state.
        interactor = marketInteractor
        alwaysShowImages = true
        lazyRefresh = true
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingJob?.cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (isSeeOnMarket) {
            // The param is read and then cleared, so the same car is taken only once.
            carParam = marketInteractor.getSeeOnMarketParam().obj
            marketInteractor.getSeeOnMarketParam().obj = null
        }
    }

    override fun attachView(view: MarketContract.View?) {
        super.attachView(view)
    }

    override fun notifyAboutRefreshCommandDelayed(refreshParam: AbstractSearchListPresenter.RefreshParam) {
        super.notifyAboutRefreshCommandDelayed(refreshParam)
    }

    override fun refresh() {
        super.refresh()

        // Only in see-on-market mode with a captured car; otherwise refresh does just the base
        // refresh.
        carParam?.let {
            loadMarketWithParams(it)
        }
    }

    fun getMarket(filter: CurrentFilterModel) {
        launchUI {
            val deferred = marketInteractor.getMarket(filter)
            when (val result = deferred.await()) {
                is Result.Failure -> {
                    showMessage(viewState, result.error)
                }
                is Result.Success -> {
                    viewState.showData(result.value)
                    // Scoring is requested only after the market itself loaded successfully.
                    getMarketScoring(filter)
                    onDataLoaded(result.value)
                }
            }
        }
    }

    private fun getMarketScoring(filter: CurrentFilterModel) {
        launchUI {
            val deferred = marketInteractor.getMarketScoring(filter)
            when (val result = deferred.await()) {
                is Result.Failure -> {
                    // A KotlinNullPointerException from scoring is treated as having no scoring
                    // data, so the view gets null instead of an error message.
                    if (result.error is KotlinNullPointerException) {
                        viewState.showScoringData(null)
                    } else showMessage(viewState, result.error)
                }
                is Result.Success -> {
                    viewState.showScoringData(result.value)
                }
            }
        }
    }

    fun getCurrentFilter() {
        launchUI {
            val deferred = marketInteractor.getCurrentFilter()
            when (val result = deferred.await()) {
                is Result.Failure -> {
                    showMessage(viewState, result.error)
                }
                is Result.Success -> {
                    viewState.setCurrentFilter(result.value)
                }
            }
        }
    }

    fun loadMarketWithParams(car: Car){
        // Cancelling first stops a slower earlier load from overwriting this one's result.
        loadingJob?.cancel()
        viewState.resetScreens()
        viewState.showProgressBar(true)
        loadingJob = launchUI {
            marketInteractor.getSeeOnMarketParam().obj = null
            // Builds the filter from the car: its single region, model, body type and volume, with
            // transmission ids and years parsed from strings by Utils.convertStrToIntList.
            val filter =
                CurrentFilterModel(mutableListOf(car.regionId), modelId = car.modelId, bodyType = car.bodyType,
                    volumes =  listOf(car.volume), transmissionIds = Utils.convertStrToIntList(car.transmissionIds), years =  Utils.convertStrToIntList(car.years))
            // The saved filter's result carries the MarketModel that is then shown.
            val deferred = marketInteractor.saveMarketFilter(filter)
            when (val result = deferred.await()){
                is Result.Failure -> {
                    viewState.showProgressBar(false)
                    // On failure the progress bar is hidden, and the no-internet placeholder
                    // offers a retry that reruns this method with the same car.
                    showMessage(viewState, result.error){
                        viewState.showNoInternetPlaceholder(true, it) {
                            loadMarketWithParams(car)
                        }
                    }
                }
                is Result.Success -> {
                    result.value.data.adverts.findLast { carItem -> carItem.id == car.id }?.let {data ->
                    }
                    onDataLoaded(result.value)
                    viewState.showProgressBar(false)
                }
            }
        }
    }

    private fun onSeeOnMarket(car: Car?) {
        if (car != null) {
            loadMarketWithParams(car)
        }
    }

    override fun detachView(view: MarketContract.View?) {
        super.detachView(view)
        // Detaching stops onSeeOnMarket from receiving see-on-market params.
        marketInteractor.getSeeOnMarketParam().unsubcribe(this::onSeeOnMarket)
    }

    fun setGraphVisible(show: Boolean) {
        userShowGraph = show
        graphVisibilityChanged()
    }

    private fun graphVisibilityChanged() {
        // The graph is shown only when there is data and userShowGraph is true.
        if (dataIsLoaded && userShowGraph)
            viewState.showGraph(true)
        else viewState.showGraph(false)
    }

    /**
     * Stores whether the model had adverts; for example, an empty adverts list sets false and
     * hides the graph even if the user asked for it.
     */
    private fun dataIsLoaded(showGraph: Boolean) {
        dataIsLoaded = showGraph
        graphVisibilityChanged()
    }

    /**
     * Clears the not-available and free-account restriction states, then stores the adverts and
     * shows the model.
     */
    fun onDataLoaded(marketModel: MarketModel) {
        viewState.showMarketIsNotAvailable(false)
        setCarsList(marketModel.data.adverts)
        viewState.showData(marketModel)
        viewState.setResticitonsForFreeAccount(false)
        dataIsLoaded(!marketModel.data.adverts.isEmpty())
    }

    /**
     * Unlike onDataLoaded, this leaves the cars list and the availability flags untouched and
     * passes the adverts to showTestMarket on the view.
     */
    fun showTestCarList(marketModel: MarketModel) {
        viewState.showTestMarket(marketModel.data.adverts)
        viewState.showData(marketModel)
        dataIsLoaded(!marketModel.data.adverts.isEmpty())
    }

    private fun setCarsList(cars: List<MarketModel.MarketData>) {
        this.cars.clear()
        this.cars.addAll(cars)
        viewState.updateMarketData(cars)
    }

    fun showTestMarket() {
        viewState.resetScreens()
        viewState.showProgressBar(true)
        loadingJob?.cancel()
        // Runs in GlobalScope on the main dispatcher rather than through launchUI, but is still
        // kept in loadingJob so a later load or onDestroy can cancel it.
        loadingJob = GlobalScope.launch (Dispatchers.Main) {
            MarketOptions(null, "", null, -1, -1, 20, "", 3, "", "", null, "79", "", null, null, 1,
                1, -1, -1, null, null, null, -1, 0f, -1, -1, "", 0, "", null, -1, "", "", null)
            // A fixed filter for the test market; a retry after failure reruns the whole method
            // with this same filter.
            val filter = CurrentFilterModel(mutableListOf(79), minAdverts = 20, modelId = 3, years = listOf(2015), carState = "used", transmissionIds = listOf(1))
            val deferred = marketInteractor.saveMarketFilter(filter)
            when (val result = deferred.await()){
                is Result.Failure -> {
                    viewState.showProgressBar(false)
                    showMessage(viewState, result.error){
                        viewState.showNoInternetPlaceholder(true, it) {
                            showTestMarket()
                        }
                    }
                }
                is Result.Success -> {
                    showTestCarList(result.value)
                    viewState.showProgressBar(false)
                }
            }
        }
        loadingJob?.invokeOnCompletion {  }
    }

    fun onCarClickedOnraph(car: Car) {
        // Marks the car as highlighted with the SCROLL type before the view scrolls to it.
        car.setHighlined(Car.HighlightType.SCROLL,true)
        viewState.scrollToCar(car)
    }
}
