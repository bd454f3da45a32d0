/*
 * Drives the search feed through two car loaders chosen by isOnline: carsLoader returns
 * onlineLoader or offlineLoader. Every refresh clears the view screens and resets the current
 * loader before the base presenter pages again. The init block wires the online loader's
 * fresh-cars callback, the list progress callbacks, spinner reloads for offline mode and one
 * server send per settings toggle. onFirstViewAttach loads the settings and the user's filters,
 * then setOnlineMode starts the first refresh. Filter edits, refresh commands from other screens
 * and the filter bridge flag all end in loadMyFilters and refresh, so the feed follows the enabled
 * filters.
 */
package com.briritia.garledex.mvp.main.search

import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.api.filters.enums.CarTableSort
import com.briritia.garledex.api.filters.enums.CarTableTimePeriod
import com.briritia.garledex.common.ObservableObjectNew
import com.briritia.garledex.common.stringProvider.StringProvider
import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.Data
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.main.baseSearchList.AbstractLoaderSearchPresenter
import com.briritia.garledex.mvp.main.baseSearchList.BaseSearchContract
import com.briritia.garledex.mvp.main.filters.dialog.FilterModelVM
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import com.briritia.garledex.mvp.main.search.logic.ICarsLoader
import com.briritia.garledex.mvp.main.search.logic.OfflineCarsLoader
import com.briritia.garledex.mvp.main.search.logic.OnlineCarsLoader
import com.github.kittinunf.result.Result

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI

import moxy.InjectViewState

/**
 * The search feed. Online mode shows the newest adverts of the enabled filters and keeps adding the
 * fresh ones on top; offline mode pages the table by the period and sort spinners. The settings
 * toggles are sent to the server as they change, and put back when the server refuses them.
 */
@InjectViewState
class SearchPresenter : AbstractLoaderSearchPresenter<SearchContract.View>() {

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var searchInteractor: SearchContract.Interactor

    /**
     * The setter ignores its value, so the base presenter always talks to the injected
     * searchInteractor.
     */
    override var interactor: BaseSearchContract.Interactor
        get() = searchInteractor
        set(value) {}

    /**
     * Read by carsLoader and changed only through setOnlineMode, which also refreshes.
     */
    private var isOnline = true
    val onlineMode: Boolean
        get() = isOnline

    /**
     * Offline paging options. OfflineCarsLoader reads them on each page request, and init reloads
     * the table when either one changes in offline mode.
     */
    val periodSpinner = ObservableObjectNew(CarTableTimePeriod.TODAY)
    val sortBySpinner = ObservableObjectNew(CarTableSort.TIME)

    /**
     * Settings toggles: loadSettings fills them from the server, and sendOnChange pushes user
     * changes back.
     */
    val notification = ObservableObjectNew(false)
    val onlyActual = ObservableObjectNew(false)
    val inPercent = ObservableObjectNew(false)
    val extendedView = ObservableObjectNew(true)

    /**
     * Holds the last list from getMyFilters. getFilterId reads it, so it stays empty until the
     * first load finishes.
     */
    private var myFilters: List<Data> = emptyList()

    private val onlineLoader = OnlineCarsLoader()
    /**
     * Shares the spinner objects, so it sees their current values on every request without being
     * told.
     */
    private val offlineLoader = OfflineCarsLoader(periodSpinner, sortBySpinner)

    /**
     * Chosen on each access, so a mode switch takes effect at the next reset and page request.
     */
    override val carsLoader: ICarsLoader
        get() = if (isOnline) onlineLoader else offlineLoader

    init {
        // Injection must come first, because the lines below use searchInteractor and
        // stringProvider.
        DaggerUtils.searchComponent.inject(this)
        alwaysShowImages = false
        // Only the online loader delivers cars by itself, and they go to onFreshCars.
        onlineLoader.onFreshCarsLoaded = ::onFreshCars
        setLoadindCallbacks(object : CarLoadingListenerToTableProgressConverter() {
            override fun setProgressState(state: InfinityTableAdapter.ProgressBarMode) {
                viewState.showLoadingInBottomOfList(state)
            }

            override fun showNoResultMessage() {
                viewState.showMessagePlaceholder(true, stringProvider.getString(R.string.no_adverts_for_filters))
            }
        })
        // The spinners don't apply in online mode, so changing them there causes no reload.
        val reloadTable: (Any) -> Unit = { if (!isOnline) refresh() }
        periodSpinner.subcribe(reloadTable)
        sortBySpinner.subcribe(reloadTable)
        // Sound needs no reload. The other toggles change the rows or images, so they refresh or
        // re-show images once the server accepts the change.
        sendOnChange(notification, searchInteractor::setSoundEnable) {}
        sendOnChange(onlyActual, searchInteractor::showSetOnlyActual) { refresh() }
        sendOnChange(inPercent, searchInteractor::setDiffMode) { refresh() }
        sendOnChange(extendedView, searchInteractor::setShowImage) { viewState.showImage(needShowImage()) }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadSettings()
        loadMyFilters()
        // Passing the current value applies the default online mode to the view and loader and
        // starts the first refresh.
        setOnlineMode(isOnline)
    }

    override fun attachView(view: SearchContract.View?) {
        super.attachView(view)
        // Back from the filters screen: its button was disabled while it opened
        setSettingEnabled(true)
        // Filters applied there flag the feed (SearchFilterBridge) to reload with them
        val bridge = DaggerUtils.appComponent.provideSearchFilterBride()
        // The flag is cleared before reloading, so the next attach does not reload again.
        if (bridge.filterUpdated) {
            bridge.filterUpdated = false
            loadMyFilters()
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the online loader from delivering fresh cars after the presenter is gone.
        onlineLoader.isOnline = false
    }

    override fun refresh() {
        // The view and the loader are cleared before the base refresh asks for the first page, so
        // offline paging starts again from lastId null.
        viewState.resetScreens()
        carsLoader.reset()
        super.refresh()
    }

    override fun onLoadingStateChanged(newState: LoadingState) {
        // The skeleton covers only an empty list. Loading more below existing rows uses the bottom
        // progress instead.
        viewState.setOnListSkeletonVisibility(newState == LoadingState.LOADING && cars.isEmpty())
    }

    /**
     * A change made on another screen (the settings) reloads the settings and the feed; the
     * presenter's own broadcasts are skipped.
     */
    override fun notifyAboutRefreshCommandDelayed(refreshParam: RefreshParam) {
        // sendOnChange passes this presenter as the sender of refreshAllFragments. Without this
        // check, each accepted setting would make it reload itself.
        if (refreshParam.sender == this) return
        loadSettings()
        refresh()
    }

    fun setOnlineMode(online: Boolean) {
        isOnline = online
        // The same loader flag also holds back fresh cars, as used by setContextMenuIsVisible and
        // onDestroy.
        onlineLoader.isOnline = online
        viewState.isOnlineMode(online)
        refresh()
    }

    fun changeCurrentMode() = setOnlineMode(!isOnline)

    fun isNeedShowImage() = needShowImage()

    /**
     * No fresh cars are put on top while the context menu is open, so its row stays in place.
     */
    fun setContextMenuIsVisible(visible: Boolean) {
        // In offline mode the flag must stay false, so it is left alone.
        if (isOnline) onlineLoader.isOnline = !visible
    }

    fun onMenuReady() {
        viewState.enabledSettings(true)
    }

    fun onOpenSettingsButtonClicked() {
        // The button stays disabled until attachView enables it again on return, so a second tap
        // cannot open the screen twice.
        setSettingEnabled(false)
        viewState.openSettings()
    }

    fun setSettingEnabled(enabled: Boolean) {
        viewState.enabledSettings(enabled)
    }

    /**
     * The filter the filters screen opens: the only enabled one, or -1 (the current filter).
     */
    fun getFilterId(): Int = myFilters.singleOrNull { it.isEnabled }?.id ?: -1

    fun showFiltersDialog() {
        launchUI {
            // Loads the filters each time, so the dialog shows the server's current enabled flags,
            // and updates myFilters on the way.
            when (val result = searchInteractor.getMyFilters().await()) {
                is Result.Success -> {
                    onMyFiltersLoaded(result.value)
                    viewState.showSelectFiltersDialog(result.value.map { FilterModelVM(it.id, it.filterName, it.isEnabled) })
                }
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    fun applySelectedFilters(filters: List<FilterModelVM>) {
        launchUI {
            // Sends the ids of the ticked filters; with nothing ticked, an empty list is sent.
            val ids = filters.filter { it.selected }.map { it.id }
            onFiltersChanged(searchInteractor.setEnabledFilters(ids).await()) {}
        }
    }

    fun deleteFilter(filterId: Int) {
        launchUI {
            onFiltersChanged(searchInteractor.deleteFilter(filterId).await()) {
                viewState.onFilterRemoved(filterId)
            }
        }
    }

    fun getBlockedCars() {
        launchUI {
            // getBlockedCar is called directly, so it runs in GlobalScope.async, and any exception
            // it throws becomes a Failure.
            when (val result = GlobalScope.async { Result.of<List<BlockedCarsModel>, Exception> { searchInteractor.getBlockedCar() } }.await()) {
                is Result.Success -> viewState.showBlockedCars(result.value)
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    private fun onFiltersChanged(result: Result<BaseModel, Exception>, onSuccess: () -> Unit) {
        when (result) {
            is Result.Success -> if (result.value.success) {
                // onSuccess runs before the reload, so deleteFilter removes the row from the view
                // first.
                onSuccess()
                loadMyFilters()
                refresh()
            } else {
                viewState.showMessage(result.value.message ?: stringProvider.getString(R.string.unknown_error))
            }
            is Result.Failure -> viewState.showMessage(result.error)
        }
    }

    private fun loadMyFilters() {
        launchUI {
            when (val result = searchInteractor.getMyFilters().await()) {
                is Result.Success -> onMyFiltersLoaded(result.value)
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    private fun onMyFiltersLoaded(filters: List<Data>) {
        myFilters = filters
        // For example, filters A enabled, B disabled and C enabled show "A, C"; with none enabled,
        // an empty string is shown.
        viewState.showSelectedFilters(filters.filter { it.isEnabled }.joinToString(", ") { it.filterName })
    }

    private fun loadSettings() {
        launchUI {
            when (val result = searchInteractor.getSettings().await()) {
                is Result.Success -> {
                    val info = result.value
                    // A missing value falls back to false, except showImage, which defaults to
                    // true like the field's initial value.
                    notification.setObjectSilent(info.deviceNotify ?: false)
                    onlyActual.setObjectSilent(info.onlyActual ?: false)
                    inPercent.setObjectSilent(info.diffPercent ?: false)
                    extendedView.setObjectSilent(info.showImage ?: true)
                    // The view is rebound explicitly once all four values are set.
                    viewState.rebindSettings()
                    viewState.showImage(needShowImage())
                }
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    /**
     * Sends each change of a setting to the server; a refused change is put back in the view.
     */
    private fun sendOnChange(setting: ObservableObjectNew<Boolean>, send: (Boolean) -> Unit, onSent: () -> Unit) {
        setting.subcribe(object : ObservableObjectNew.OnChangeCallback<Boolean> {
            override fun invoke(oldValue: Boolean, newValue: Boolean) {
                launchUI {
                    // send may block or throw, so it runs in GlobalScope.async and its exception
                    // becomes a Failure.
                    when (val result = GlobalScope.async { Result.of<Unit, Exception> { send(newValue) } }.await()) {
                        is Result.Success -> {
                            onSent()
                            // Passes this presenter as the sender, which
                            // notifyAboutRefreshCommandDelayed uses to skip its own broadcast.
                            viewState.refreshAllFragments(this@SearchPresenter, null)
                        }
                        is Result.Failure -> {
                            // Puts the old value back and rebinds, so the view's switch shows the
                            // setting from before the change again.
                            setting.setObjectSilent(oldValue)
                            viewState.rebindSettings()
                            viewState.showMessage(result.error)
                        }
                    }
                }
            }
        })
    }

    /**
     * Fresh cars flash once when they appear on top, and the sound plays when it is on.
     */
    private fun onFreshCars(newCars: List<Car>) {
        // Each fresh car gets its own animation object, so each new row flashes on its own.
        newCars.forEach { it.animationObject = AnimationObject(GarledexApp.appContext) }
        addCarsToBegin(newCars)
        // The toggle is read when each batch arrives, so turning sound off applies to the next
        // batch.
        if (notification.get()) viewState.playNotiifcationSound()
    }
}
