/*
 * Records each call the favorites presenter makes on its view as a Moxy command and passes it on
 * to the attached views. Each override builds a command object and hands it to
 * viewCommands.beforeApply, so the queue can keep or drop it according to the command's strategy.
 * If at least one view is attached, it then calls the same method on each view and lets afterApply
 * update the queue. A view that attaches later is replayed whatever the queue still holds. The
 * strategy on each command class matches the annotation on the matching method declared in
 * FavoritesPresenter.View.
 */
package com.briritia.garledex.mvp.main.favorites

import android.net.Uri
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.filters.models.FavoriteStatusesModel
import com.briritia.garledex.data.models.EventsRes
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Implements the view interface itself, so the presenter calls it as though it were the view.
 * views (the attached views) and viewCommands (the stored queue) come from MvpViewState.
 */
class `FavoritesPresenter$View$$State` : MvpViewState<FavoritesPresenter.View>(), FavoritesPresenter.View {
    /**
     * One-execution strategy: the command is kept while no view is attached and replayed once. It
     * is then removed, so a view that attaches again is not reset a second time.
     */
    inner class ResetScreensCommand : ViewCommand<FavoritesPresenter.View>("resetScreens", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.resetScreens()
        }
    }

    /**
     * String variant of the error dialog. It shares the tag "showErrorDialogMessage" with the Int
     * variant below, and under one-execution each queued error is shown once and then dropped.
     */
    inner class ShowErrorDialogMessage1Command(val message: String) : ViewCommand<FavoritesPresenter.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showErrorDialogMessage(message)
        }
    }

    /**
     * Int variant; the value is passed through to the view untouched.
     */
    inner class ShowErrorDialogMessageCommand(val message: Int) : ViewCommand<FavoritesPresenter.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showErrorDialogMessage(message)
        }
    }

    /**
     * Add-to-end-single strategy: before this command is appended, any queued command with the
     * same tag is removed. For example, showProgressDialog(true, m) then showProgressDialog(false,
     * m) with no view attached leaves only the false entry to replay.
     */
    inner class ShowProgressDialogCommand(val show: Boolean, val message: Int) : ViewCommand<FavoritesPresenter.View>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showProgressDialog(show, message)
        }
    }

    /**
     * Its tag differs from hideProgressBar's, so the queue can hold one of each. For example,
     * showProgressBar(true), hideProgressBar(), showProgressBar(false) leaves the queue as
     * hideProgressBar then showProgressBar(false).
     */
    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<FavoritesPresenter.View>("showProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showProgressBar(show)
        }
    }

    /**
     * Only the latest show/text pair for the message placeholder survives in the queue.
     */
    inner class ShowMessagePlaceholderCommand(val show: Boolean, val text: String) : ViewCommand<FavoritesPresenter.View>("showMessagePlaceholder", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showMessagePlaceholder(show, text)
        }
    }

    /**
     * The queued command holds the onReload lambda, so the retry callback stays reachable for as
     * long as the command is queued. A null text or callback is passed through as null.
     */
    inner class ShowNoInternetPlaceholderCommand(val show: Boolean, val text: String?, val onReload: (() -> Unit)?) : ViewCommand<FavoritesPresenter.View>("showNoInternetPlaceholder", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
    }

    /**
     * Skip strategy: the command is never stored. When no view is attached the call is simply
     * lost.
     */
    inner class UpdateFavoriteCarCommand : ViewCommand<FavoritesPresenter.View>("updateFavoriteCar", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.updateFavoriteCar()
        }
    }

    /**
     * Skipped like the other skip-strategy commands: a call requested while no view is attached
     * does not reach a view that attaches afterwards.
     */
    inner class StartCallCommand(val phone: String) : ViewCommand<FavoritesPresenter.View>("startCall", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.startCall(phone)
        }
    }

    inner class AddCarIgnoreCommand : ViewCommand<FavoritesPresenter.View>("addCarIgnore", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.addCarIgnore()
        }
    }

    /**
     * The photo list is delivered only to views attached at the time of the call.
     */
    inner class ShowPhotosCommand(val photos: List<Uri>) : ViewCommand<FavoritesPresenter.View>("showPhotos", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showPhotos(photos)
        }
    }

    /**
     * Only the newest debug string is kept for replay.
     */
    inner class ShowDebugInfoCommand(val str: String) : ViewCommand<FavoritesPresenter.View>("showDebugInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showDebugInfo(str)
        }
    }

    /**
     * Queued until a view receives it once, then removed, so the graph is not reopened on a later
     * attach.
     */
    inner class ShowPriceChangingGraphCommand(val carId: Int) : ViewCommand<FavoritesPresenter.View>("showPriceChangingGraph", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showPriceChangingGraph(carId)
        }
    }

    /**
     * Add-to-end-single with its own tag: only the most recent batch inserted at the beginning is
     * kept. A view attaching later does not get earlier batches.
     */
    inner class InsertDataToBeginCommand(val data: List<Car>) : ViewCommand<FavoritesPresenter.View>("insertDataToBegin", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.insertDataToBegin(data)
        }
    }

    /**
     * For example, insertDataToEnd(A) then insertDataToEnd(B) with no view attached replays only
     * B.
     */
    inner class InsertDataToEndCommand(val data: List<Car>) : ViewCommand<FavoritesPresenter.View>("insertDataToEnd", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.insertDataToEnd(data)
        }
    }

    /**
     * Dropped when no view is attached.
     */
    inner class ShowDuplicatesCommand(val carId: Int) : ViewCommand<FavoritesPresenter.View>("showDuplicates", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showDuplicates(carId)
        }
    }

    /**
     * One-execution: the market is opened once by the first view that receives the command, then
     * the command leaves the queue.
     */
    inner class OpenMarketCommand : ViewCommand<FavoritesPresenter.View>("openMarket", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.openMarket()
        }
    }

    /**
     * Keeps only the latest bottom-of-list mode, so a new view shows the current loading state.
     */
    inner class ShowLoadingInBottomOfListCommand(val mode: InfinityTableAdapter.ProgressBarMode) : ViewCommand<FavoritesPresenter.View>("showLoadingInBottomOfList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showLoadingInBottomOfList(mode)
        }
    }

    /**
     * The latest boolean wins in the queue.
     */
    inner class ShowImageCommand(val value: Boolean) : ViewCommand<FavoritesPresenter.View>("showImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showImage(value)
        }
    }

    /**
     * A loaded phone number waits in the queue until a view receives it once.
     */
    inner class OnPhoneLoadedCommand(val phone: String) : ViewCommand<FavoritesPresenter.View>("onPhoneLoaded", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.onPhoneLoaded(phone)
        }
    }

    /**
     * The command stores the list reference it is given, without copying it. The presenter passes
     * its own cars list, so a replay shows that list as it stands at replay time.
     */
    inner class UpdateDataCommand(val data: List<Car>) : ViewCommand<FavoritesPresenter.View>("updateData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.updateData(data)
        }
    }

    /**
     * Event results are delivered only to views attached at the time of the call.
     */
    inner class UpdateFavoriteInfoCommand(val it: List<EventsRes>) : ViewCommand<FavoritesPresenter.View>("updateFavoriteInfo", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.updateFavoriteInfo(it)
        }
    }

    /**
     * Skip strategy, so a view attaching later does not get the last empty-list message from this
     * queue.
     */
    inner class ShowEmptyErrorCommand(val it: String) : ViewCommand<FavoritesPresenter.View>("showEmptyError", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.showEmptyError(it)
        }
    }

    /**
     * The status variants are not stored for later views.
     */
    inner class SetStatusVariantsCommand(val it: List<FavoriteStatusesModel>) : ViewCommand<FavoritesPresenter.View>("setStatusVariants", SkipStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.setStatusVariants(it)
        }
    }

    /**
     * One-execution: a removal that happens while detached is applied once on the next attach.
     */
    inner class ItemRemovedCommand(val car: Car) : ViewCommand<FavoritesPresenter.View>("itemRemoved", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.itemRemoved(car)
        }
    }

    /**
     * Has its own tag, so queuing it does not remove a pending showProgressBar command.
     */
    inner class HideProgressBarCommand : ViewCommand<FavoritesPresenter.View>("hideProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritesPresenter.View) {
            view.hideProgressBar()
        }
    }

    /**
     * Same sequence as every override below: build the command, queue it, call the live views,
     * then settle the queue.
     */
    override fun hideProgressBar() {
        val viewCommand = HideProgressBarCommand()
        // Runs before the view check, so the command is queued (or dropped by its strategy) even
        // when no view is attached.
        viewCommands.beforeApply(viewCommand)

        // With no view attached, the method returns here, so neither the direct calls nor
        // afterApply happen.
        if (hasNotView()) return

        // Attached views are called directly; the command object only serves the queue.
        for (view in views) {
            view.hideProgressBar()
        }

        // After the views have been called, the queue is told the command was applied;
        // one-execution commands leave the queue at this step.
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Forwards the removed car object as given.
     */
    override fun itemRemoved(car: Car) {
        val viewCommand = ItemRemovedCommand(car)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.itemRemoved(car)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Delivered now or never, because of the skip strategy.
     */
    override fun setStatusVariants(statuses: List<FavoriteStatusesModel>) {
        val viewCommand = SetStatusVariantsCommand(statuses)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.setStatusVariants(statuses)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showEmptyError(message: String) {
        val viewCommand = ShowEmptyErrorCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showEmptyError(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The events list goes straight to the attached views and is not kept.
     */
    override fun updateFavoriteInfo(events: List<EventsRes>) {
        val viewCommand = UpdateFavoriteInfoCommand(events)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.updateFavoriteInfo(events)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Each call replaces any queued updateData, so the queue holds only the newest list.
     */
    override fun updateData(data: List<Car>) {
        val viewCommand = UpdateDataCommand(data)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.updateData(data)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * If no view is attached, the number waits in the queue for the next attach.
     */
    override fun onPhoneLoaded(phone: String) {
        val viewCommand = OnPhoneLoadedCommand(phone)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.onPhoneLoaded(phone)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showImage(value: Boolean) {
        val viewCommand = ShowImageCommand(value)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showImage(value)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The mode is queued as the single current value for its tag.
     */
    override fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode) {
        val viewCommand = ShowLoadingInBottomOfListCommand(mode)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showLoadingInBottomOfList(mode)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * No arguments, so every call queues an identical command.
     */
    override fun openMarket() {
        val viewCommand = OpenMarketCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.openMarket()
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The id is passed on without being checked.
     */
    override fun showDuplicates(carId: Int) {
        val viewCommand = ShowDuplicatesCommand(carId)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showDuplicates(carId)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Repeated calls while detached leave only the last batch queued.
     */
    override fun insertDataToEnd(data: List<Car>) {
        val viewCommand = InsertDataToEndCommand(data)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.insertDataToEnd(data)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun insertDataToBegin(data: List<Car>) {
        val viewCommand = InsertDataToBeginCommand(data)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.insertDataToBegin(data)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The car id is forwarded unchanged.
     */
    override fun showPriceChangingGraph(carId: Int) {
        val viewCommand = ShowPriceChangingGraphCommand(carId)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showPriceChangingGraph(carId)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showDebugInfo(info: String) {
        val viewCommand = ShowDebugInfoCommand(info)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showDebugInfo(info)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * With no view attached the photos are discarded.
     */
    override fun showPhotos(photos: List<Uri>) {
        val viewCommand = ShowPhotosCommand(photos)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showPhotos(photos)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun addCarIgnore() {
        val viewCommand = AddCarIgnoreCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.addCarIgnore()
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The number is not checked here; an empty string is forwarded as it is.
     */
    override fun startCall(phone: String) {
        val viewCommand = StartCallCommand(phone)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.startCall(phone)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun updateFavoriteCar() {
        val viewCommand = UpdateFavoriteCarCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.updateFavoriteCar()
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Forwards the nullable text and callback exactly as received.
     */
    override fun showNoInternetPlaceholder(show: Boolean, text: String?, onReload: (() -> Unit)?) {
        val viewCommand = ShowNoInternetPlaceholderCommand(show, text, onReload)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Both arguments are stored together, so replay restores the matching pair.
     */
    override fun showMessagePlaceholder(show: Boolean, text: String) {
        val viewCommand = ShowMessagePlaceholderCommand(show, text)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showMessagePlaceholder(show, text)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The boolean decides show or hide; both values share one tag.
     */
    override fun showProgressBar(show: Boolean) {
        val viewCommand = ShowProgressBarCommand(show)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showProgressBar(show)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The latest call, whether it shows or hides, replaces any earlier queued dialog state.
     */
    override fun showProgressDialog(show: Boolean, message: Int) {
        val viewCommand = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showProgressDialog(show, message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The Int overload; it queues ShowErrorDialogMessageCommand.
     */
    override fun showErrorDialogMessage(message: Int) {
        val viewCommand = ShowErrorDialogMessageCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorDialogMessage(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The String overload; it queues the separate ShowErrorDialogMessage1Command class.
     */
    override fun showErrorDialogMessage(message: String) {
        val viewCommand = ShowErrorDialogMessage1Command(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorDialogMessage(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Called at the start of each presenter refresh; the one-execution strategy replays it once.
     */
    override fun resetScreens() {
        val viewCommand = ResetScreensCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        for (view in views) {
            view.resetScreens()
        }

        viewCommands.afterApply(viewCommand)
    }

}
