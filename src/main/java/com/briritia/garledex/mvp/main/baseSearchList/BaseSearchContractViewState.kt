/*
 * Implements the View contract as a Moxy view state: each call is recorded as a command object and
 * forwarded to whatever views are attached. Every override takes the same steps. It builds the
 * command and passes it to beforeApply so the strategy can store or replace it. It returns if no
 * view is attached, otherwise calls the method on every attached view. Then afterApply lets the
 * strategy drop commands that must not be replayed. The inner command classes hold the call's
 * arguments, a tag equal to the method name and the strategy, and their apply replays the call on
 * a view that attaches later.
 */
package com.briritia.garledex.mvp.main.baseSearchList

import android.net.Uri

import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * This is a concrete class, so it must override every View method, including those inherited from
 * BaseScreenView; adding a method to either interface needs a new override and command here.
 */
class `BaseSearchContract$View$$State` : MvpViewState<BaseSearchContract.View>(), BaseSearchContract.View {
    override fun updateData(data: List<Car>) {
        val command = UpdateDataCommand(data)
        // beforeApply runs even when no view is attached. Under AddToEndSingleStrategy the new
        // command replaces any earlier updateData command in the queue, so only the latest list is
        // replayed.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply; whatever beforeApply stored waits in the queue and is
        // applied when a view attaches.
        if (hasNotView()) {
            return
        }

        // The call fans out to every attached view, so one presenter call updates all of them.
        getViews().forEach {
            it.updateData(data)
        }
        // For AddToEndSingle, afterApply leaves the command queued, so a recreated view receives
        // the same data again.
        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy: if no view is attached the phone stays queued, and afterApply
     * removes it once delivered, so each loaded phone reaches a view only once.
     */
    override fun onPhoneLoaded(phone: String) {
        val command = OnPhoneLoadedCommand(phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.onPhoneLoaded(phone)
        }
        viewCommands.afterApply(command)
    }

    override fun showImage(value: Boolean) {
        val command = ShowImageCommand(value)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showImage(value)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest ProgressBarMode is kept in the queue, so a reattached list shows the footer
     * state last set.
     */
    override fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode) {
        val command = ShowLoadingInBottomOfListCommand(mode)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showLoadingInBottomOfList(mode)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Opens the market once; if called while detached it runs on the next view to attach and is
     * then removed.
     */
    override fun openMarket() {
        val command = OpenMarketCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.openMarket()
        }
        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy stores nothing in beforeApply, so with no view attached this request is lost
     * rather than replayed later.
     */
    override fun showDuplicates(carId: Int) {
        val command = ShowDuplicatesCommand(carId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showDuplicates(carId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The queue keeps only the newest InsertDataToEndCommand, so a view attaching later receives
     * just the last appended batch, not every batch appended before it.
     */
    override fun insertDataToEnd(data: List<Car>) {
        val command = InsertDataToEndCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.insertDataToEnd(data)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Behaves like insertDataToEnd but for the head of the list; again only the newest batch is
     * kept for replay.
     */
    override fun insertDataToBegin(data: List<Car>) {
        val command = InsertDataToBeginCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.insertDataToBegin(data)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The graph opens once per call; a call made while detached is delivered to the next attached
     * view and then discarded.
     */
    override fun showPriceChangingGraph(carId: Int) {
        val command = ShowPriceChangingGraphCommand(carId)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showPriceChangingGraph(carId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Debug text is kept as state, so a reattached view shows the last string sent.
     */
    override fun showDebugInfo(str: String) {
        val command = ShowDebugInfoCommand(str)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showDebugInfo(str)
        }
        viewCommands.afterApply(command)
    }

    override fun showPhotos(photos: List<Uri>) {
        val command = ShowPhotosCommand(photos)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showPhotos(photos)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip strategy: an ignore request made while no view is attached has no effect.
     */
    override fun addCarIgnore() {
        val command = AddCarIgnoreCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.addCarIgnore()
        }
        viewCommands.afterApply(command)
    }

    /**
     * A call started while no view is attached never starts, because the command is not queued.
     */
    override fun startCall(phone: String) {
        val command = StartCallCommand(phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.startCall(phone)
        }
        viewCommands.afterApply(command)
    }

    override fun updateFavoriteCar() {
        val command = UpdateFavoriteCarCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.updateFavoriteCar()
        }
        viewCommands.afterApply(command)
    }

    /**
     * text and onReload may be null and are passed through unchanged; the queued command keeps a
     * reference to the lambda, and to what it captures, while it stays in the queue.
     */
    override fun showNoInternetPlaceholder(show: Boolean, text: String?, onReload: (() -> Unit)?) {
        val command = ShowNoInternetPlaceholderCommand(show, text, onReload)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showNoInternetPlaceholder(show, text, onReload)
        }
        viewCommands.afterApply(command)
    }

    override fun showMessagePlaceholder(show: Boolean, text: String) {
        val command = ShowMessagePlaceholderCommand(show, text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showMessagePlaceholder(show, text)
        }
        viewCommands.afterApply(command)
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * show and message are kept together, so replay restores both the dialog visibility and the
     * message last requested.
     */
    override fun showProgressDialog(show: Boolean, message: Int) {
        val command = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showProgressDialog(show, message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Two overloads share the tag showErrorDialogMessage but use separate command classes, this
     * one for an Int message and ShowErrorDialogMessage1Command for a String.
     */
    override fun showErrorDialogMessage(message: Int) {
        val command = ShowErrorDialogMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showErrorDialogMessage(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showErrorDialogMessage(message: String) {
        val command = ShowErrorDialogMessage1Command(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.showErrorDialogMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Resets once on the attached views, or once on the next view to attach if none is attached
     * now.
     */
    override fun resetScreens() {

        val resetScreensCommand = ResetScreensCommand()
        viewCommands.beforeApply(resetScreensCommand)

        if (hasNotView()) {
            return
        }

        getViews().forEach {
            it.resetScreens()
        }
        viewCommands.afterApply(resetScreensCommand)
    }

    /**
     * Commands are inner classes, so every instance holds a reference to this view state.
     */
    inner class ResetScreensCommand : ViewCommand<BaseSearchContract.View> (
            "resetScreens",
            OneExecutionStateStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.resetScreens()
        }
    }

    /**
     * The suffix 1 only separates it from the Int overload's command class; the tag is the same.
     */
    inner class ShowErrorDialogMessage1Command(val message: String) : ViewCommand<BaseSearchContract.View> (
    "showErrorDialogMessage",
            OneExecutionStateStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showErrorDialogMessage(message)
        }
    }

    inner class ShowErrorDialogMessageCommand(val message: Int) : ViewCommand<BaseSearchContract.View> (
            "showErrorDialogMessage",
            OneExecutionStateStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showErrorDialogMessage(message)
        }
    }

    /**
     * Replay calls showProgressDialog with the stored values, so a view attached after a hide call
     * receives show = false rather than no call.
     */
    inner class ShowProgressDialogCommand(
            val show: Boolean,
            val message: Int
    ) : ViewCommand<BaseSearchContract.View> (
            "showProgressDialog",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showProgressDialog(show, message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<BaseSearchContract.View> (
            "showProgressBar",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessagePlaceholderCommand(
            val show: Boolean,
            val text: String
    ) : ViewCommand<BaseSearchContract.View> (
            "showMessagePlaceholder",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showMessagePlaceholder(show, text)
        }
    }

    /**
     * Stores the nullable lambda as given; applying it to a view hands over the same callback the
     * presenter supplied.
     */
    inner class ShowNoInternetPlaceholderCommand(
            val show: Boolean,
            val text: String?,
            val onReload: (() -> Unit)?
    ) : ViewCommand<BaseSearchContract.View> (
            "showNoInternetPlaceholder",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
    }

    /**
     * Skip strategy: apply runs only on views attached at the time of the call.
     */
    inner class UpdateFavoriteCarCommand : ViewCommand<BaseSearchContract.View> (
            "updateFavoriteCar",
            SkipStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.updateFavoriteCar()
        }
    }

    /**
     * The phone is held only for the immediate dispatch, because Skip commands never enter the
     * queue.
     */
    inner class StartCallCommand(val phone: String) : ViewCommand<BaseSearchContract.View> (
            "startCall",
            SkipStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.startCall(phone)
        }
    }

    inner class AddCarIgnoreCommand : ViewCommand<BaseSearchContract.View> (
            "addCarIgnore",
            SkipStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.addCarIgnore()
        }
    }

    /**
     * The photo list is delivered only to views present when showPhotos is called.
     */
    inner class ShowPhotosCommand(val photos: List<Uri>) : ViewCommand<BaseSearchContract.View> (
            "showPhotos",
            SkipStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showPhotos(photos)
        }
    }

    inner class ShowDebugInfoCommand(val str: String) : ViewCommand<BaseSearchContract.View> (
            "showDebugInfo",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showDebugInfo(str)
        }
    }

    /**
     * Example: showPriceChangingGraph(42) while detached queues one command, which runs with carId
     * 42 on the next attach and is then removed.
     */
    inner class ShowPriceChangingGraphCommand(val carId: Int) : ViewCommand<BaseSearchContract.View> (
            "showPriceChangingGraph",
            OneExecutionStateStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showPriceChangingGraph(carId)
        }
    }

    /**
     * Replays the stored head batch, which is the newest one because older ones were replaced.
     */
    inner class InsertDataToBeginCommand(val data: List<Car>) : ViewCommand<BaseSearchContract.View> (
            "insertDataToBegin",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.insertDataToBegin(data)
        }
    }

    /**
     * Same as the head variant but appends the stored batch at the end.
     */
    inner class InsertDataToEndCommand(val data: List<Car>) : ViewCommand<BaseSearchContract.View> (
            "insertDataToEnd",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.insertDataToEnd(data)
        }
    }

    /**
     * carId is used only at dispatch time, because Skip commands are never stored.
     */
    inner class ShowDuplicatesCommand(val carId: Int) : ViewCommand<BaseSearchContract.View> (
            "showDuplicates",
            SkipStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showDuplicates(carId)
        }
    }

    /**
     * Carries no arguments; the class and strategy alone define the command.
     */
    inner class OpenMarketCommand : ViewCommand<BaseSearchContract.View> (
            "openMarket",
            OneExecutionStateStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.openMarket()
        }
    }

    /**
     * mode is replayed as stored, so the footer returns to the last mode sent.
     */
    inner class ShowLoadingInBottomOfListCommand(val mode: InfinityTableAdapter.ProgressBarMode) : ViewCommand<BaseSearchContract.View> (
            "showLoadingInBottomOfList",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showLoadingInBottomOfList(mode)
        }
    }

    /**
     * value is a plain Boolean; replay applies the last value sent.
     */
    inner class ShowImageCommand(val value: Boolean) : ViewCommand<BaseSearchContract.View> (
            "showImage",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View) {
            view.showImage(value)
        }
    }

    /**
     * Delivered once and then removed, so a later attach does not repeat the phone callback.
     */
    inner class OnPhoneLoadedCommand(val phone: String) : ViewCommand<BaseSearchContract.View> (
            "onPhoneLoaded",
            OneExecutionStateStrategy::class.java){
            override fun apply(view: BaseSearchContract.View){
            view.onPhoneLoaded(phone)
        }
    }

    /**
     * A view attaching after several updateData calls receives only the list from the newest one.
     */
    inner class UpdateDataCommand(val data: List<Car>) : ViewCommand<BaseSearchContract.View> (
            "updateData",
            AddToEndSingleStrategy::class.java){
            override fun apply(view: BaseSearchContract.View){
            view.updateData(data)
        }
    }
}
