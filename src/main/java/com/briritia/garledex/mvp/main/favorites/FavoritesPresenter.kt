/*
 * Presents the user's favourite cars. It loads every page of favourites from the filters
 * repository, keeps them in cars and sends them to the view through Moxy's viewState. refresh is
 * the one reload path: first attach, every attach, delayed refresh notices and a successful status
 * change all call it, and it cancels the job of any earlier load before starting a new one. Both
 * removals and completed loads end in onCarsListChanged, which sends the empty-list message or an
 * empty string. Network work runs in GlobalScope and the results are handled inside launchUI
 * blocks.
 */
package com.briritia.garledex.mvp.main.favorites

import com.briritia.garledex.data.filters.models.FilterModel
import com.briritia.garledex.R
import com.briritia.garledex.api.filters.MainApi
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.data.models.EventsRes
import com.briritia.garledex.data.retrofit.RetrofitUtils
import com.briritia.garledex.data.retrofit.bodyOrError
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.baseSearchList.AbstractSearchListPresenter
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchContract
import com.briritia.garledex.mvp.main.baseSearchList.SearchBaseInteractor
import com.github.kittinunf.result.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.awaitOrCrush
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@InjectViewState
class FavoritesPresenter : AbstractSearchListPresenter<FavoritesPresenter.View>() {

    /**
     * onCarsLoaded replaces the whole list and removedFromFavorites shrinks it; updateData
     * receives this same list object.
     */
    private val cars = ArrayList<Car>()
    /**
     * Holds the newest refresh job so the next refresh can cancel it.
     */
    private var loadingJob: Job? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        refresh()
    }

    init {
        lazyRefresh = true
    }

    override fun notifyAboutRefreshCommandDelayed(refreshParam: AbstractSearchListPresenter.RefreshParam) {
        super.notifyAboutRefreshCommandDelayed(refreshParam)
        refresh()
    }

    /**
     * Moxy calls attachView on every attachment, so coming back to the screen reloads the list.
     */
    override fun attachView(view: View?) {
        super.attachView(view)
        refresh()
    }

    private fun onCarsLoaded(newCars: List<Car>) {
        cars.clear()
        cars.addAll(newCars)
        onCarsListChanged()
        viewState.updateData(cars)
    }

    /**
     * Requests pages until the loader reports loaded, awaiting each page before asking for the
     * next and appending pages in order. getFavoritesStatuses is started once per page and the
     * loop does not wait for it.
     */
    private suspend fun loadCars(): List<Car> {
        val result = ArrayList<Car>()
        val loader = FavoritesCarsLoader(repository)
        loader.reset()
        while (!loader.loaded) {
            val loadedCars = loader.getNextCars(sasIds).awaitOrCrush()
            getFavoritesStatuses()
            result.addAll(loadedCars)
        }
        return result
    }

    val repository: IFiltersRepository = DaggerUtils.appComponent.filtersRepository()

    /**
     * Read for every page request, so a new value takes effect on the next refresh.
     */
    var sasIds: String = ""

    fun getEvents(start: String, end: String, timeZoneOffset: Int) {
        launchUI {
            // Result.of wraps any exception thrown by the long-timeout request, so failures reach
            // the Failure branch instead of escaping.
            val result = GlobalScope.async { Result.of<List<EventsRes>, Exception> { RetrofitUtils.buildLongHDTimeoutRetrofit(MainApi::class.java).getEvents(start, end,timeZoneOffset ).bodyOrError() } }.await()
            when (result) {
                is Result.Success -> {
                    viewState.updateFavoriteInfo(result.value)
                }
                is Result.Failure -> showMessage(viewState, result.error)
            }
        }
    }

    /**
     * Uses a loader of its own, separate from the one in loadCars, and reports statuses or the
     * error to the view.
     */
    private fun getFavoritesStatuses() {
        val loader = FavoritesCarsLoader(repository)
        loader.reset()
        launchUI {
            val result = loader.getFavoriteStatuses().await()
            when (result) {
                is Result.Success -> {
                    viewState.setStatusVariants(result.value)
                }
                is Result.Failure -> showMessage(viewState, result.error)
            }
        }
    }

    fun setFavoriteStatus(advertId: Int, sasId: Int) {
        launchUI {
            // On success the whole list is reloaded rather than the one car being updated locally.
            val result = GlobalScope.async { Result.of<FilterModel, Exception> { repository.setFavoritesStatus(advertId, sasId) } }.await()
            when (result) {
                is Result.Success -> {
                    refresh()
                }
                is Result.Failure -> showMessage(viewState, result.error)
            }
        }
    }

    override var interactor: BaseSearchContract.Interactor = SearchBaseInteractor()
    override fun refresh() {
        super.refresh()
        viewState.resetScreens()
        // The spinner appears only when the list is empty, so a reload keeps the existing cars on
        // screen.
        if (cars.isEmpty()) {
            viewState.showProgressBar(true)
        }
        loadingJob?.cancel()
        loadingJob = launchUI {
            try {
                val result = GlobalScope.async { loadCars() }
                val array = result.await()
                onCarsLoaded(array)
            } catch (e: Exception) {
                // The lambda's value becomes the placeholder text, and the placeholder's retry
                // calls refresh again.
                showMessage(viewState, e) {
                    viewState.showNoInternetPlaceholder(true, it) { refresh() }
                }
            }
        }
        // The handler runs on success, failure and cancellation alike, sending both
        // hideProgressBar and showProgressBar(false) each time.
        loadingJob?.invokeOnCompletion {
            viewState.hideProgressBar()
            viewState.showProgressBar(false)
        }
    }

    override fun removedFromFavorites(carId: Int) {
        // If several cars share the id, only the last is removed. If none matches, the list is
        // untouched, but the empty check still runs.
        val carToRemove = cars.findLast {
            it.id == carId
        }
        carToRemove?.let {
            cars.remove(it)
            viewState.itemRemoved(it)
        }
        onCarsListChanged()
    }

    private fun onCarsListChanged() {
        if (cars.isEmpty()) {
            // An empty list gets the localized message; otherwise an empty string is sent.
            viewState.showEmptyError(DaggerUtils.appComponent.stringProvider().getString(R.string.you_dont_have_favorite_listings))
        } else {
            viewState.showEmptyError("")
        }
    }

    /**
     * Adds favourites-specific calls to the base search view. FavoritesPresenter$View$$State
     * queues each call with the strategy annotated here.
     */
    interface View : BaseSearchContract.View {
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun hideProgressBar()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun itemRemoved(car: Car)

        @StateStrategyType(SkipStrategy::class)
        fun setStatusVariants(it: List<FavoriteStatusesModel>)

        @StateStrategyType(SkipStrategy::class)
        fun updateFavoriteInfo(it: List<EventsRes>)

        @StateStrategyType(SkipStrategy::class)
        fun showEmptyError(it: String)
    }
}
