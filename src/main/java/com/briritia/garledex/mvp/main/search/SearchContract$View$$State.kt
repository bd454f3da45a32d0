/*
 * Buffers and forwards each call the search presenter makes to its view, using Moxy's view-state
 * pattern. Each view method builds a command object that holds its arguments and a strategy,
 * passes it to the shared command queue, calls the same method on every attached view, and then
 * lets the strategy tidy the queue. Commands left in the queue are replayed to views that attach
 * later. The strategy chosen for each call therefore decides whether a detached screen sees it
 * afterwards, sees only its latest value, or never sees it.
 */
package com.briritia.garledex.mvp.main.search

import android.net.Uri
import com.briritia.garledex.data.filters.models.BlockedCarsModel
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.main.filters.dialog.FilterModelVM
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Every override follows one order: build the command, call beforeApply, stop if no view is
 * attached, call each view, then call afterApply. The strategy given to each command is the one
 * annotated on that method wherever SearchContract.View declares it.
 */
class `SearchContract$View$$State` : MvpViewState<SearchContract.View>(), SearchContract.View {

    /**
     * OneExecutionStateStrategy keeps this command queued only until a view has run it. A call
     * made while detached is replayed to the next view that attaches and is then dropped.
     */
    inner class PlayNotiifcationSoundCommand : ViewCommand<SearchContract.View>("playNotiifcationSound", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchContract.View) {
            view.playNotiifcationSound()
        }
    }

    override fun playNotiifcationSound() {
        val command = PlayNotiifcationSoundCommand()
        // beforeApply runs before the view check so the strategy can store or replace this command
        // even when no view is attached. Moving it below the return would lose calls made while
        // detached.
        viewCommands.beforeApply(command)

        // With no attached view the method ends here. The command stays queued unless its strategy
        // is SkipStrategy, and afterApply is skipped, so a one-shot command remains pending until
        // a view attaches.
        if (hasNotView()) return

        // Each attached view gets the call directly. Commands already queued are not run again for
        // views that are already attached.
        views.forEach { it.playNotiifcationSound() }

        // afterApply lets the strategy clean up after delivery. For this OneExecutionStateStrategy
        // command it removes the entry, so a view attaching later does not replay the sound.
        viewCommands.afterApply(command)
    }

    inner class OpenSettingsCommand : ViewCommand<SearchContract.View>("openSettings", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchContract.View) {
            view.openSettings()
        }
    }

    override fun openSettings() {
        val command = OpenSettingsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openSettings() }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy drops any earlier queued command of this kind and appends the new
     * one, so only the latest flag is replayed. For example, isOnlineMode(true) followed by
     * isOnlineMode(false) while detached leaves a single false for the next view.
     */
    inner class IsOnlineModeCommand(val show: Boolean) : ViewCommand<SearchContract.View>("isOnlineMode", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.isOnlineMode(show)
        }

    }

    override fun isOnlineMode(show: Boolean) {
        val command = IsOnlineModeCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.isOnlineMode(show) }

        viewCommands.afterApply(command)
    }

    /**
     * The command holds the filter list until it runs. Being one-shot, the dialog opens once and
     * does not reopen on every reattach.
     */
    inner class ShowSelectFiltersDialogCommand(val currentFilter: List<FilterModelVM>): ViewCommand<SearchContract.View>("showSelectFiltersDialog", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showSelectFiltersDialog(currentFilter)
        }
    }

    override fun showSelectFiltersDialog(currentFilter: List<FilterModelVM>) {
        val command = ShowSelectFiltersDialogCommand(currentFilter)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSelectFiltersDialog(currentFilter) }

        viewCommands.afterApply(command)
    }

    /**
     * Only the most recent summary string is kept for replay.
     */
    inner class ShowSelectedFiltersCommand(val string: String) : ViewCommand<SearchContract.View>("showSelectedFilters", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showSelectedFilters(string)
        }
    }

    override fun showSelectedFilters(string: String) {
        val command = ShowSelectedFiltersCommand(string)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSelectedFilters(string) }

        viewCommands.afterApply(command)
    }

    /**
     * A removal made while detached reaches only the next view to attach and then leaves the
     * queue.
     */
    inner class OnFilterRemovedCommand(val filterId: Int) : ViewCommand<SearchContract.View>("onFilterRemoved", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.onFilterRemoved(filterId)
        }

    }

    override fun onFilterRemoved(filterId: Int) {
        val command = OnFilterRemovedCommand(filterId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onFilterRemoved(filterId) }

        viewCommands.afterApply(command)
    }

    /**
     * Only the latest enabled flag survives in the queue, so a reattached view ends in the last
     * state sent.
     */
    inner class EnabledSettingsCommand(val enabled: Boolean) : ViewCommand<SearchContract.View>("enabledSettings", AddToEndSingleStrategy::class.java){

        override fun apply(view: SearchContract.View) {
            view.enabledSettings(enabled)
        }
    }

    override fun enabledSettings(enabled: Boolean) {
        val command = EnabledSettingsCommand(enabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.enabledSettings(enabled) }

        viewCommands.afterApply(command)
    }

    inner class RebindSettingsCommand : ViewCommand<SearchContract.View>("rebindSettings", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.rebindSettings()
        }
    }

    override fun rebindSettings() {
        val command = RebindSettingsCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.rebindSettings() }

        viewCommands.afterApply(command)
    }

    /**
     * sender and param are typed Any? and forwarded exactly as given, so a null in either reaches
     * the view unchanged. The command leaves the queue once delivered.
     */
    inner class RefreshAllFragmentsCommand(val sender: Any?, val param: Any?) : ViewCommand<SearchContract.View>("refreshAllFragments", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.refreshAllFragments(sender, param)
        }

    }

    override fun refreshAllFragments(sender: Any?, param: Any?) {
        val command = RefreshAllFragmentsCommand(sender, param)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.refreshAllFragments(sender, param) }

        viewCommands.afterApply(command)
    }

    /**
     * Skeleton visibility is treated as state: a reattached view receives only the last true or
     * false sent.
     */
    inner class SetOnListSkeletonVisibilityCommand(val visible: Boolean) : ViewCommand<SearchContract.View>("setOnListSkeletonVisibility", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.setOnListSkeletonVisibility(visible)
        }
    }

    override fun setOnListSkeletonVisibility(visible: Boolean) {
        val command = SetOnListSkeletonVisibilityCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setOnListSkeletonVisibility(visible) }

        viewCommands.afterApply(command)
    }

    /**
     * The list reference is held until the next showBlockedCars call replaces this command, and
     * that newer call becomes the one replayed.
     */
    inner class ShowBlockedCarsCommand(val blockedCars: List<BlockedCarsModel>) : ViewCommand<SearchContract.View>("showBlockedCars", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showBlockedCars(blockedCars)
        }
    }


    override fun showBlockedCars(blockedCars: List<BlockedCarsModel>) {
        val command = ShowBlockedCarsCommand(blockedCars)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBlockedCars(blockedCars) }

        viewCommands.afterApply(command)
    }

    /**
     * Only the newest full data list is kept. After several updateData calls while detached, the
     * reattached view receives just the last list.
     */
    inner class UpdateDataCommand(val data: List<Car>) : ViewCommand<SearchContract.View>("updateData", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.updateData(data)
        }
    }

    override fun updateData(data: List<Car>) {
        val command = UpdateDataCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.updateData(data) }

        viewCommands.afterApply(command)
    }

    /**
     * The loaded phone is delivered once, either now or to the next view to attach, and is then
     * removed from the queue.
     */
    inner class OnPhoneLoadedCommand(val phone: String) : ViewCommand<SearchContract.View>("onPhoneLoaded", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.onPhoneLoaded(phone)
        }

    }

    override fun onPhoneLoaded(phone: String) {
        val command = OnPhoneLoadedCommand(phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onPhoneLoaded(phone) }

        viewCommands.afterApply(command)
    }

    /**
     * The field is named value but carries the show argument passed to showImage below.
     */
    inner class ShowImageCommand(val value: Boolean) : ViewCommand<SearchContract.View>("showImage", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showImage(value)
        }
    }

    override fun showImage(show: Boolean) {
        val command = ShowImageCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showImage(show) }

        viewCommands.afterApply(command)
    }

    /**
     * Only the last progress mode sent is replayed, so the bottom-of-list indicator is restored in
     * its final mode.
     */
    inner class ShowLoadingInBottomOfListCommand(val mode: InfinityTableAdapter.ProgressBarMode) : ViewCommand<SearchContract.View>("showLoadingInBottomOfList", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showLoadingInBottomOfList(mode)
        }
    }

    override fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode) {
        val command = ShowLoadingInBottomOfListCommand(mode)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showLoadingInBottomOfList(mode) }

        viewCommands.afterApply(command)
    }

    inner class OpenMarketCommand : ViewCommand<SearchContract.View>("openMarket", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.openMarket()
        }
    }

    override fun openMarket() {
        val command = OpenMarketCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.openMarket() }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy never stores the command. With a view attached it is delivered at once; with
     * none it is lost, and views attaching later never see it.
     */
    inner class ShowDuplicatesCommand(val carId: Int) : ViewCommand<SearchContract.View>("showDuplicates", SkipStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showDuplicates(carId)
        }
    }

    override fun showDuplicates(carId: Int) {
        val command = ShowDuplicatesCommand(carId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showDuplicates(carId) }

        viewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy a second insertDataToEnd replaces the first in the queue. If
     * two batches of 20 cars arrive while detached, replay hands the view only the second 20.
     */
    inner class InsertDataToEndCommand(val data: List<Car>) : ViewCommand<SearchContract.View>("insertDataToEnd", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.insertDataToEnd(data)
        }
    }

    override fun insertDataToEnd(data: List<Car>) {
        val command = InsertDataToEndCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.insertDataToEnd(data) }

        viewCommands.afterApply(command)
    }

    /**
     * Queued separately from insertDataToEnd and updateData, because the strategy replaces only an
     * earlier command of this same kind.
     */
    inner class InsertDataToBeginCommand(val data: List<Car>) : ViewCommand<SearchContract.View>("insertDataToBegin", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.insertDataToBegin(data)
        }
    }

    override fun insertDataToBegin(data: List<Car>) {
        val command = InsertDataToBeginCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.insertDataToBegin(data) }

        viewCommands.afterApply(command)
    }

    /**
     * The graph request is one-shot, so a view that reattaches later does not reopen it.
     */
    inner class ShowPriceChangingGraphCommand(val carId: Int) : ViewCommand<SearchContract.View>("showPriceChangingGraph", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showPriceChangingGraph(carId)
        }
    }

    override fun showPriceChangingGraph(carId: Int) {
        val command = ShowPriceChangingGraphCommand(carId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showPriceChangingGraph(carId) }

        viewCommands.afterApply(command)
    }

    /**
     * The field str carries the debugInfo argument, and only the latest string is kept for replay.
     */
    inner class ShowDebugInfoCommand(val str: String) : ViewCommand<SearchContract.View>("showDebugInfo", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showDebugInfo(str)
        }
    }

    override fun showDebugInfo(debugInfo: String) {
        val command = ShowDebugInfoCommand(debugInfo)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showDebugInfo(debugInfo) }

        viewCommands.afterApply(command)
    }

    /**
     * Like the other SkipStrategy calls here (showDuplicates, addCarIgnore, startCall and
     * updateFavoriteCar), photos reach only the views attached at the moment of the call.
     */
    inner class ShowPhotosCommand(val photos: List<Uri>) : ViewCommand<SearchContract.View>("showPhotos", SkipStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showPhotos(photos)
        }
    }

    override fun showPhotos(photos: List<Uri>) {
        val command = ShowPhotosCommand(photos)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showPhotos(photos) }

        viewCommands.afterApply(command)
    }

    inner class AddCarIgnoreCommand : ViewCommand<SearchContract.View>("addCarIgnore", SkipStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.addCarIgnore()
        }
    }

    override fun addCarIgnore() {
        val command = AddCarIgnoreCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.addCarIgnore() }

        viewCommands.afterApply(command)
    }

    /**
     * A call started while no view is attached is discarded rather than replayed later.
     */
    inner class StartCallCommand(val phone: String) : ViewCommand<SearchContract.View>("startCall", SkipStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.startCall(phone)
        }
    }

    override fun startCall(phone: String) {
        val command = StartCallCommand(phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.startCall(phone) }

        viewCommands.afterApply(command)
    }

    inner class UpdateFavoriteCarCommand : ViewCommand<SearchContract.View>("updateFavoriteCar", SkipStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.updateFavoriteCar()
        }
    }

    override fun updateFavoriteCar() {
        val command = UpdateFavoriteCarCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.updateFavoriteCar() }

        viewCommands.afterApply(command)
    }

    /**
     * The onReload callback is stored in the queued command, so it stays referenced until the next
     * showNoInternetPlaceholder call replaces it. text and onReload may be null and are forwarded
     * as given.
     */
    inner class ShowNoInternetPlaceholderCommand(val show: Boolean, val text: String?, val onReload: (() -> Unit)?) : ViewCommand<SearchContract.View>("showNoInternetPlaceholder", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
    }

    override fun showNoInternetPlaceholder(show: Boolean, text: String?, onReload: (() -> Unit)?) {
        val command = ShowNoInternetPlaceholderCommand(show, text, onReload)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showNoInternetPlaceholder(show, text, onReload) }

        viewCommands.afterApply(command)
    }

    /**
     * Only the latest show flag and text pair is replayed, so a placeholder hidden after being
     * shown stays hidden on reattach.
     */
    inner class ShowMessagePlaceholderCommand(val show: Boolean, val text: String) : ViewCommand<SearchContract.View>("showMessagePlaceholder", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showMessagePlaceholder(show, text)
        }
    }

    override fun showMessagePlaceholder(show: Boolean, text: String) {
        val command = ShowMessagePlaceholderCommand(show, text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showMessagePlaceholder(show, text) }

        viewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<SearchContract.View>("showProgressBar", AddToEndSingleStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showProgressBar(show)
        }
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgressBar(show) }

        viewCommands.afterApply(command)
    }

    /**
     * message is an Int passed through unchanged; the latest show and message pair is what a
     * reattached view receives.
     */
    inner class ShowProgressDialogCommand(val show: Boolean, val message: Int) : ViewCommand<SearchContract.View>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SearchContract.View) {
            view.showProgressDialog(show, message)
        }
    }

    override fun showProgressDialog(show: Boolean, message: Int) {
        val command = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgressDialog(show, message) }

        viewCommands.afterApply(command)
    }

    /**
     * This is the Int overload of showErrorDialogMessage. Being one-shot, the dialog is not shown
     * again on reattach.
     */
    inner class ShowErrorDialogMessageCommand(val message: Int) : ViewCommand<SearchContract.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showErrorDialogMessage(message)
        }
    }

    override fun showErrorDialogMessage(message: Int) {
        val command = ShowErrorDialogMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorDialogMessage(message) }

        viewCommands.afterApply(command)
    }

    /**
     * The suffix 1 only separates this String overload's command class from the Int one. Both
     * carry the tag "showErrorDialogMessage" and the same one-shot strategy.
     */
    inner class ShowErrorDialogMessage1Command(val message: String) : ViewCommand<SearchContract.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java){
        override fun apply(view: SearchContract.View) {
            view.showErrorDialogMessage(message)
        }
    }

    override fun showErrorDialogMessage(message: String) {
        val command = ShowErrorDialogMessage1Command(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorDialogMessage(message) }

        viewCommands.afterApply(command)
    }

    /**
     * A reset requested while detached is run once by the next view to attach.
     */
    inner class ResetScreensCommand : ViewCommand<SearchContract.View>("resetScreens", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchContract.View) {
            view.resetScreens()
        }
    }

    override fun resetScreens() {
        val command = ResetScreensCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.resetScreens() }

        viewCommands.afterApply(command)
    }
}
