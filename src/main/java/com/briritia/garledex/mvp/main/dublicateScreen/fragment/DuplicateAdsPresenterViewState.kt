/*
 * Stands between the duplicate-ads presenter and its views: each call the presenter makes on
 * viewState is wrapped in a command object, queued or dropped by that command's Moxy strategy,
 * then passed on to each attached view. Every method follows the same order: build the command,
 * let beforeApply queue it, stop if no view is attached, call the views, then run afterApply.
 * Commands still queued are replayed to a view that attaches later, such as a screen recreated
 * after rotation, so the strategy in each inner class decides what that screen sees again.
 * AddToEndSingleStrategy keeps only the latest command of its kind, OneExecutionStateStrategy
 * delivers once and then drops it, and SkipStrategy never stores anything, so those calls are lost
 * while no view is attached.
 */
package com.briritia.garledex.mvp.main.dublicateScreen.fragment

import android.net.Uri
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import moxy.viewstate.MvpViewState

/**
 * Implements the presenter's View interface so the presenter can call it as if it were the screen;
 * views and viewCommands come from MvpViewState.
 */
class `DuplicateAdsPresenter$View$$State` : MvpViewState<DuplicateAdsPresenter.View>(), DuplicateAdsPresenter.View {
    /**
     * Replaces the whole list; only the latest list is kept for replay, so two loads finishing
     * while detached leave just the second list for the next view.
     */
    override fun updateData(data: List<Car>) {
        val command = UpdateDataCommand(data)
        // beforeApply runs before the attach check so the command is queued even when no view can
        // receive it yet.
        viewCommands.beforeApply(command)
        // With no view attached the method ends here without afterApply, and a queued command
        // waits for the next attach.
        if (hasNotView())
            return
        // Moxy lets several views share one presenter, so every attached view gets the same call.
        for (view in views) {
            view.updateData(data)
        }
        // afterApply lets the strategy finish; for a one-execution command this removes it so it
        // is not replayed after it was delivered.
        viewCommands.afterApply(command)
    }

    /**
     * Delivered once: if no view is attached the phone waits in the queue until one attaches and
     * is then dropped, so a recreated screen does not receive it twice.
     */
    override fun onPhoneLoaded(phone: String) {
        val command = OnPhoneLoadedCommand(phone)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.onPhoneLoaded(phone)
        }
        viewCommands.afterApply(command)
    }

    override fun showImage(value: Boolean) {
        val command = ShowImageCommand(value)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showImage(value)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest footer mode survives for replay, so a reattached list shows the footer as it
     * was last set.
     */
    override fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode) {
        val command = ShowLoadingInBottomOfListCommand(mode)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showLoadingInBottomOfList(mode)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Delivered once, so reattaching the screen does not open the market again.
     */
    override fun openMarket() {
        val command = OpenMarketCommand()
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.openMarket()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Uses SkipStrategy: called while no view is attached, nothing is shown and nothing is stored
     * for later.
     */
    override fun showDuplicates(carId: Int) {
        val command = ShowDuplicatesCommand(carId)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showDuplicates(carId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest batch is kept for replay, so a view attaching later gets just the last chunk
     * passed here, not every chunk appended since updateData.
     */
    override fun insertDataToEnd(data: List<Car>) {
        val command = InsertDataToEndCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.insertDataToEnd(data)
        }
        viewCommands.afterApply(command)
    }

    override fun insertDataToBegin(data: List<Car>) {
        val command = InsertDataToBeginCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.insertDataToBegin(data)
        }
        viewCommands.afterApply(command)
    }

    override fun showPriceChangingGraph(carId: Int) {
        val command = ShowPriceChangingGraphCommand(carId)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showPriceChangingGraph(carId)
        }
        viewCommands.afterApply(command)
    }

    override fun showDebugInfo(info: String) {
        val command = ShowDebugInfoCommand(info)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showDebugInfo(info)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skipped when no view is attached; the photo list is not kept for replay.
     */
    override fun showPhotos(photos: List<Uri>) {
        val command = ShowPhotosCommand(photos)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showPhotos(photos)
        }
        viewCommands.afterApply(command)
    }

    override fun addCarIgnore() {
        val command = AddCarIgnoreCommand()
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.addCarIgnore()
        }
        viewCommands.afterApply(command)
    }

    override fun startCall(phone: String) {
        val command = StartCallCommand(phone)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.startCall(phone)
        }
        viewCommands.afterApply(command)
    }

    override fun updateFavoriteCar() {
        val command = UpdateFavoriteCarCommand()
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.updateFavoriteCar()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the reload callback, so a view attaching later still gets a placeholder
     * whose button reaches the presenter.
     */
    override fun showNoInternetPlaceholder(show: Boolean, text: String?, onReload: (() -> Unit)?) {
        val command = ShowNoInternetPlaceholderCommand(show, text, onReload)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
        viewCommands.afterApply(command)
    }

    override fun showMessagePlaceholder(show: Boolean, text: String) {
        val command = ShowMessagePlaceholderCommand(show, text)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showMessagePlaceholder(show, text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the latest state is replayed: showProgressBar(true) then showProgressBar(false) while
     * detached leaves just the false call, so the new view shows no progress bar.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(show: Boolean, message: Int) {
        val command = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showProgressDialog(show, message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Both overloads use one-execution commands, so an error dialog is shown once and not again
     * after reattaching.
     */
    override fun showErrorDialogMessage(message: Int) {
        val command = ShowErrorDialogMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showErrorDialogMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Has its own command class because the message is text rather than an Int resource id.
     */
    override fun showErrorDialogMessage(message: String) {
        val command = ShowErrorDialogMessage1Command(message)
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.showErrorDialogMessage(message)
        }
        viewCommands.afterApply(command)
    }

    override fun resetScreens() {
        val command = ResetScreensCommand()
        viewCommands.beforeApply(command)
        if (hasNotView())
            return
        for (view in views) {
            view.resetScreens()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the command's tag; the class argument picks the strategy
     * Moxy applies to it.
     */
    inner class ResetScreensCommand : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("resetScreens", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.resetScreens()
        }
    }

    /**
     * The suffix sets it apart from the Int version below; both carry the same tag.
     */
    inner class ShowErrorDialogMessage1Command(val message: String) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showErrorDialogMessage", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showErrorDialogMessage(message)
        }
    }

    inner class ShowErrorDialogMessageCommand(val message: Int) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showErrorDialogMessage", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showErrorDialogMessage(message)
        }
    }

    /**
     * Keeps the message id along with the flag, so a replayed dialog shows the same text.
     */
    inner class ShowProgressDialogCommand(val show: Boolean, val message: Int) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showProgressDialog", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showProgressDialog(show, message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showProgressBar", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessagePlaceholderCommand(val show: Boolean, val text: String) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showMessagePlaceholder", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showMessagePlaceholder(show, text)
        }
    }

    /**
     * Holds the nullable callback as given; a null onReload is replayed as null.
     */
    inner class ShowNoInternetPlaceholderCommand(val show: Boolean, val text: String?, val onReload: (() -> Unit)?) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showNoInternetPlaceholder", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
    }

    /**
     * SkipStrategy never queues this command, so apply here has no stored copy to replay; the
     * method above calls the views directly.
     */
    inner class UpdateFavoriteCarCommand : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("updateFavoriteCar", moxy.viewstate.strategy.SkipStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.updateFavoriteCar()
        }
    }

    inner class StartCallCommand(val phone: String) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("startCall", moxy.viewstate.strategy.SkipStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.startCall(phone)
        }
    }

    inner class AddCarIgnoreCommand : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("addCarIgnore", moxy.viewstate.strategy.SkipStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.addCarIgnore()
        }
    }

    inner class ShowPhotosCommand(val photos: List<Uri>) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showPhotos", moxy.viewstate.strategy.SkipStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showPhotos(photos)
        }
    }

    /**
     * The value passed as info is stored as str and handed back unchanged on replay.
     */
    inner class ShowDebugInfoCommand(val str: String) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showDebugInfo", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showDebugInfo(str)
        }
    }

    inner class ShowPriceChangingGraphCommand(val carId: Int) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showPriceChangingGraph", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showPriceChangingGraph(carId)
        }
    }

    /**
     * Replacing the previous command of this kind means only one batch added at the front is
     * remembered.
     */
    inner class InsertDataToBeginCommand(val data: List<Car>) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("insertDataToBegin", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.insertDataToBegin(data)
        }
    }

    /**
     * Same rule as for the front: one remembered batch for the end of the list.
     */
    inner class InsertDataToEndCommand(val data: List<Car>) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("insertDataToEnd", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.insertDataToEnd(data)
        }
    }

    inner class ShowDuplicatesCommand(val carId: Int) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showDuplicates", moxy.viewstate.strategy.SkipStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showDuplicates(carId)
        }
    }

    inner class OpenMarketCommand : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("openMarket", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.openMarket()
        }
    }

    inner class ShowLoadingInBottomOfListCommand(val mode: InfinityTableAdapter.ProgressBarMode) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showLoadingInBottomOfList", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showLoadingInBottomOfList(mode)
        }
    }

    inner class ShowImageCommand(val value: Boolean) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("showImage", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.showImage(value)
        }
    }

    inner class OnPhoneLoadedCommand(val phone: String) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("onPhoneLoaded", moxy.viewstate.strategy.OneExecutionStateStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.onPhoneLoaded(phone)
        }
    }

    /**
     * Replayed first among list commands only if it was issued earliest; replay follows the order
     * in which the surviving commands were last issued.
     */
    inner class UpdateDataCommand(val data: List<Car>) : moxy.viewstate.ViewCommand<DuplicateAdsPresenter.View>("updateData", moxy.viewstate.strategy.AddToEndSingleStrategy::class.java) {
        override fun apply(view: DuplicateAdsPresenter.View) {
            view.updateData(data)
        }
    }
}
