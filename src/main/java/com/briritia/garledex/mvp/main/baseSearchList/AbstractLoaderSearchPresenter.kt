/*
 * Pages cars into a search list: scroll-to-end, refresh and retry all go through loadMore, which
 * asks carsLoader for the next portion on a UI coroutine and appends the result to both the cars
 * list and the view. A LoadingState value drives the progress, error and no-result callbacks of an
 * optional listener. The loadingNow flag stops a second request from starting while one is
 * pending. A null or empty portion ends paging.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.main.baseSearchList.AbstractLoaderSearchPresenter.LoadingState.*
import com.briritia.garledex.mvp.main.search.logic.ICarsLoader
import com.github.kittinunf.result.Result
import me.pelmetia.extension.launchUI
import kotlinx.coroutines.Job
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractLoaderSearchPresenter<T : BaseSearchContract.View> : AbstractSearchListPresenter<T>() {

    var loadMoreJob: Job? = null
    /**
     * Set by compareAndSet in loadMore and cleared when a result arrives or the data is cleared.
     */
    var loadingNow = AtomicBoolean(false)

    private var lastException: Exception? = null

    /**
     * Every change goes through setLoadingState so the listener callbacks and
     * onLoadingStateChanged follow it.
     */
    private var loadingState: LoadingState = BEGIN_STATE
    protected val cars = LinkedList<Car>()

    var allowCallViewFunctions = true

    enum class LoadingState {
        BEGIN_STATE,
        EDLE_STATE,
        LOADING,
        ALL_LOADED,
        ERROR,
    }

    private var carLoadingListener: CarLoadingListener? = null

    override fun onScrollToEnd() {
        super.onScrollToEnd()
        loadMore()
    }

    private fun setupViewDependOnState(loadingState: LoadingState) {
        when (loadingState) {
            BEGIN_STATE -> showContent()
            ERROR -> carLoadingListener?.showErrorMessage(lastException)
            ALL_LOADED -> showContent()
            // A retry's loading takes the place of the error shown before it.
            LOADING -> carLoadingListener?.run { showProgressBar(); hideErrorMessage() }
            EDLE_STATE -> carLoadingListener?.showProgressBar()
        }
    }

    protected open fun onLoadingStateChanged(newState: LoadingState) = Unit

    private fun setLoadingState(loadingState: LoadingState) {
        this.loadingState = loadingState
        setupViewDependOnState(loadingState)

        onLoadingStateChanged(loadingState)
    }

    /**
     * Необходимо реализовать на разрвных уровнях
     */
    protected abstract val carsLoader: ICarsLoader

    fun loadMore() {

        // After an empty portion, scrolling does nothing until clearData sets BEGIN_STATE again.
        if (loadingState == ALL_LOADED) return

        // Only the caller that flips false to true goes on, so two quick scroll events start one
        // request.
        if (!loadingNow.compareAndSet(false, true)) return

        loadMoreJob?.cancel()

        setLoadingState(LOADING)

        loadMoreJob = launchUI {

            // The loader is always asked with an empty string argument.
            when (val result = carsLoader.getNextCars("").await()) {

                is Result.Success -> {
                    // Cleared before the state update, so code run from onLoadingStateChanged
                    // already sees no load pending.
                    loadingNow.set(false)
                    setLoadingState(EDLE_STATE)
                    onNewCarsPortion(result.value)
                }

                is Result.Failure -> {
                    loadingNow.set(false)
                    handleError(result.error)
                }
            }
        }.apply {
            invokeOnCompletion {

            }
        }
    }

    override fun refresh() {
        super.refresh()
        // Clearing first resets ALL_LOADED and loadingNow; otherwise loadMore could return without
        // loading.
        clearData()
        loadMore()
    }

    override fun retry() {
        super.retry()
        loadMore()
    }

    open fun onNewCarsPortion(cars: List<Car>?) {
        if (cars.isNullOrEmpty()) {
            // The cars already shown are kept as they are.
            allDataPrinted()
        } else {
            addCarsToEnd(cars)
        }
    }


    private fun allDataPrinted() {
        setLoadingState(ALL_LOADED)

        // The no-result message shows only when the whole list is empty, not after the last of
        // several portions.
        if (cars.isEmpty()) {
            carLoadingListener?.showNoResultMessage()
        }

    }

    private fun addCarsToEnd(cars: List<Car>) {

        this.cars.addAll(cars)

        viewState.insertDataToEnd(cars)
    }

    fun addCarsToBegin(cars: List<Car>) {

        // Prepends without changing loadingState or loadingNow.
        this.cars.addAll(0, cars)

        viewState.insertDataToBegin(cars)
    }

    open fun clearData() {

        loadMoreJob?.cancel()

        cars.clear()

        setLoadingState(BEGIN_STATE)
        loadingNow.set(false)

        // Sends the now empty list so the view drops every shown row.
        viewState.updateData(cars)
    }

    open fun handleError(e: Exception) {
        // Kept so setupViewDependOnState can pass it to showErrorMessage.
        this.lastException = e
        setLoadingState(ERROR)
    }

    protected fun setLoadindCallbacks(newListener: CarLoadingListener?) {
        this.carLoadingListener = newListener
    }

    private fun showContent() {
        carLoadingListener?.hideProgressBar()
        carLoadingListener?.hideErrorMessage()
    }

    interface CarLoadingListener {

        fun showProgressBar()

        fun hideProgressBar()

        fun showErrorMessage(e: Exception?)

        fun hideErrorMessage()

        fun showNoResultMessage()

    }
}
