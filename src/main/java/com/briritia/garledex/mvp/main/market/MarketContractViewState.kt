/*
 * Records and forwards every call on the market screen's View, so the presenter can call it
 * whether or not a view is attached. Each override wraps its arguments in a command object and
 * hands it to the command queue. It then forwards the call to each attached view and lets the
 * queue finish the command. When a view attaches, the library replays the queued commands in order
 * by calling apply on each. AddToEndSingle keeps the latest call of its kind, OneExecution keeps a
 * call until it has run once, and Skip never queues.
 */
package com.briritia.garledex.mvp.main.market

import android.net.Uri
import com.briritia.garledex.data.filters.models.Car
import com.briritia.garledex.data.market.models.CurrentFilterModel
import com.briritia.garledex.data.market.models.MarketModel
import com.briritia.garledex.data.market.models.ScoringModel
import com.briritia.garledex.mvp.main.search.adapter.InfinityTableAdapter
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The overrides come from MarketContract.View and from the inherited BaseSearchContract.View.
 * views is the set of currently attached views, and viewCommands is the shared queue that every
 * override writes to.
 */
class `MarketContract$View$$State` : MvpViewState<MarketContract.View>(), MarketContract.View {
    /**
     * Uses SkipStrategy, so beforeApply does not queue it: with no view attached the call is
     * dropped and never replayed.
     */
    override fun updateFavoriteCar() {
        val command = UpdateFavoriteCarCommand()
        // beforeApply runs before the view check so the strategy can queue or replace the command
        // even when nothing is attached; moving it below the return would lose calls made while
        // detached.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, which is what keeps a OneExecution command queued until
        // a view attaches and receives it.
        if (hasNotView()) return
        // A live view gets the call at once here rather than through replay.
        for (view in views) view.updateFavoriteCar()
        // afterApply is where a OneExecution command is removed after delivery; AddToEndSingle
        // commands stay for later replay.
        viewCommands.afterApply(command)
    }

    /**
     * The onReload lambda is stored in the command, so while it is queued the lambda and anything
     * it captures stay referenced, and the same lambda is handed to a re-attached view.
     */
    override fun showNoInternetPlaceholder(show: Boolean, text: String?, onReload: (() -> Unit)?) {
        val command = ShowNoInternetPlaceholderCommand(show, text, onReload)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
        viewCommands.afterApply(command)
    }

    override fun showMessagePlaceholder(show: Boolean, text: String) {
        val command = ShowMessagePlaceholderCommand(show, text)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMessagePlaceholder(show, text)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps one entry: calling true then false while detached leaves only the false
     * command, so a view that attaches later just hides the bar.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(show: Boolean, message: Int) {
        val command = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressDialog(show, message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * This overload and the String one below use different command classes with the same tag; both
     * are OneExecution, so an error raised while detached is shown once on attach and then
     * dropped.
     */
    override fun showErrorDialogMessage(message: Int) {
        val command = ShowErrorDialogMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showErrorDialogMessage(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showErrorDialogMessage(message: String) {
        val command = ShowErrorDialogMessageStringCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showErrorDialogMessage(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecution: the cars list is delivered once and then removed, so unlike showData it is not
     * replayed to a view that attaches after delivery.
     */
    override fun updateMarketData(cars: List<MarketModel.MarketData>) {
        val command = UpdateMarketDataCommand(cars)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateMarketData(cars)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery as updateMarketData, with its own command class.
     */
    override fun showTestMarket(cars: List<MarketModel.MarketData>) {
        val command = ShowTestMarketCommand(cars)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showTestMarket(cars)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle: only the most recent info string survives for replay.
     */
    override fun showDebugInfo(info: String) {
        val command = ShowDebugInfoCommand(info)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDebugInfo(info)
        }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecution, so the filter reaches a view once; a view attaching after that gets no copy
     * from this queue.
     */
    override fun setCurrentFilter(filter: CurrentFilterModel) {
        val command = SetCurrentFilterCommand(filter)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setCurrentFilter(filter)
        }
        viewCommands.afterApply(command)
    }

    /**
     * If called while detached, the scroll is applied when the next view attaches and then
     * forgotten.
     */
    override fun scrollToCar(car: Car) {
        val command = ScrollToCarCommand(car)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.scrollToCar(car)
        }
        viewCommands.afterApply(command)
    }

    override fun showMarketIsNotAvailable(show: Boolean) {
        val command = ShowMarketIsNotAvailableCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showMarketIsNotAvailable(show)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps only the latest flag, so a re-created view is restored to the last free-account state.
     */
    override fun setResticitonsForFreeAccount(isFreeAccount: Boolean) {
        val command = SetResticitonsForFreeAccountCommand(isFreeAccount)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setResticitonsForFreeAccount(isFreeAccount)
        }
        viewCommands.afterApply(command)
    }

    override fun showGraph(visible: Boolean) {
        val command = ShowGraphCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showGraph(visible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * A null scoringModel is queued and forwarded as is, and it replaces any earlier non-null one
     * as the latest state.
     */
    override fun showScoringData(scoringModel: ScoringModel?) {
        val command = ShowScoringDataCommand(scoringModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showScoringData(scoringModel)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Kept under AddToEndSingle, so the latest MarketModel is replayed to every view that attaches
     * later.
     */
    override fun showData(market: MarketModel) {
        val command = ShowDataCommand(market)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showData(market)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip: the ignore action reaches only views attached at the moment of the call.
     */
    override fun addCarIgnore() {
        val command = AddCarIgnoreCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.addCarIgnore()
        }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecution: it runs on the first view to receive it, then leaves the queue, so views
     * attaching afterwards do not open the market again.
     */
    override fun openMarket() {
        val command = OpenMarketCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.openMarket()
        }
        viewCommands.afterApply(command)
    }

    override fun resetScreens() {
        val command = ResetScreensCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.resetScreens()
        }
        viewCommands.afterApply(command)
    }

    override fun showPhotos(photos: List<Uri>) {
        val command = ShowPhotosCommand(photos)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showPhotos(photos)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Skip keeps the phone number out of the queue, so a view re-created later does not start the
     * call again.
     */
    override fun startCall(phone: String) {
        val command = StartCallCommand(phone)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.startCall(phone)
        }
        viewCommands.afterApply(command)
    }

    override fun showDuplicates(carId: Int) {
        val command = ShowDuplicatesCommand(carId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showDuplicates(carId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps only the latest batch: inserting list A then list B while detached
     * leaves just B to replay, and A is not re-sent.
     */
    override fun insertDataToEnd(data: List<Car>) {
        val command = InsertDataToEndCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.insertDataToEnd(data)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Same rule as insertDataToEnd; the two are separate command classes, so one batch for the
     * beginning and one for the end can be kept at once.
     */
    override fun insertDataToBegin(data: List<Car>) {
        val command = InsertDataToBeginCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.insertDataToBegin(data)
        }
        viewCommands.afterApply(command)
    }

    override fun showPriceChangingGraph(carId: Int) {
        val command = ShowPriceChangingGraphCommand(carId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showPriceChangingGraph(carId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * updateData is kept apart from the insert commands, so a replay can deliver its list
     * alongside the last insert batches, in the order each was last called.
     */
    override fun updateData(data: List<Car>) {
        val command = UpdateDataCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateData(data)
        }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecution: the loaded phone is delivered to a view once.
     */
    override fun onPhoneLoaded(phone: String) {
        val command = OnPhoneLoadedCommand(phone)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onPhoneLoaded(phone)
        }
        viewCommands.afterApply(command)
    }

    override fun showImage(value: Boolean) {
        val command = ShowImageCommand(value)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showImage(value)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The latest progress mode replaces earlier ones, so only the current footer state is
     * restored.
     */
    override fun showLoadingInBottomOfList(mode: InfinityTableAdapter.ProgressBarMode) {
        val command = ShowLoadingInBottomOfListCommand(mode)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showLoadingInBottomOfList(mode)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Every command class passes a tag and a strategy class to ViewCommand; the strategy decides
     * queueing, and apply repeats the original call with the stored arguments.
     */
    inner class ShowMessagePlaceholderCommand(val show: Boolean, val text: String)
        : ViewCommand<MarketContract.View>("showMessagePlaceholder", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showMessagePlaceholder(show, text)
    }

    inner class ShowNoInternetPlaceholderCommand(val show: Boolean, val text: String?, val onReload: (() -> Unit)?)
        : ViewCommand<MarketContract.View>("showNoInternetPlaceholder", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showNoInternetPlaceholder(show, text, onReload)
    }

    inner class ShowProgressBarCommand(val show: Boolean)
        : ViewCommand<MarketContract.View>("showProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showProgressBar(show)
    }

    inner class ShowProgressDialogCommand(val show: Boolean, val message: Int)
        : ViewCommand<MarketContract.View>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showProgressDialog(show, message)
    }

    /**
     * Shares its tag with the String variant below; the two are told apart by class.
     */
    inner class ShowErrorDialogMessageCommand(val message: Int)
        : ViewCommand<MarketContract.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showErrorDialogMessage(message)
    }

    inner class ShowErrorDialogMessageStringCommand(val message: String)
        : ViewCommand<MarketContract.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showErrorDialogMessage(message)
    }

    inner class ResetScreensCommand
        : ViewCommand<MarketContract.View>("resetScreens", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.resetScreens()
    }

    inner class ShowDataCommand(val market: MarketModel)
        : ViewCommand<MarketContract.View>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showData(market)
    }

    inner class ShowScoringDataCommand(val scoringModel: ScoringModel?)
        : ViewCommand<MarketContract.View>("showScoringData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showScoringData(scoringModel)
    }

    inner class ShowDebugInfoCommand(val info: String)
        : ViewCommand<MarketContract.View>("showDebugInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showDebugInfo(info)
    }

    inner class ShowLoadingInBottomOfListCommand(val mode: InfinityTableAdapter.ProgressBarMode)
        : ViewCommand<MarketContract.View>("showLoadingInBottomOfList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showLoadingInBottomOfList(mode)
    }

    inner class ShowGraphCommand(val visible: Boolean)
        : ViewCommand<MarketContract.View>("showGraph", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showGraph(visible)
    }

    inner class SetResticitonsForFreeAccountCommand(val isFreeAccount: Boolean)
        : ViewCommand<MarketContract.View>("setResticitonsForFreeAccount", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.setResticitonsForFreeAccount(isFreeAccount)
    }

    inner class ShowMarketIsNotAvailableCommand(val show: Boolean)
        : ViewCommand<MarketContract.View>("showMarketIsNotAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showMarketIsNotAvailable(show)
    }

    /**
     * Has no arguments, so each call builds a fresh instance, and under Skip it is never stored.
     */
    inner class AddCarIgnoreCommand
        : ViewCommand<MarketContract.View>("addCarIgnore", SkipStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.addCarIgnore()
    }

    inner class StartCallCommand(val phone: String)
        : ViewCommand<MarketContract.View>("startCall", SkipStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.startCall(phone)
    }

    inner class OpenMarketCommand
        : ViewCommand<MarketContract.View>("openMarket", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.openMarket()
    }

    inner class ShowDuplicatesCommand(val carId: Int)
        : ViewCommand<MarketContract.View>("showDuplicates", SkipStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showDuplicates(carId)
    }

    /**
     * Under Skip the photos list is held only for the direct call, not kept in the queue.
     */
    inner class ShowPhotosCommand(val photos: List<Uri>)
        : ViewCommand<MarketContract.View>("showPhotos", SkipStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showPhotos(photos)
    }

    /**
     * The kept command holds the same list reference, so changes made to that list before the
     * replay also show in the replay.
     */
    inner class InsertDataToEndCommand(val data: List<Car>)
        : ViewCommand<MarketContract.View>("insertDataToEnd", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.insertDataToEnd(data)
    }

    inner class InsertDataToBeginCommand(val data: List<Car>)
        : ViewCommand<MarketContract.View>("insertDataToBegin", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.insertDataToBegin(data)
    }

    /**
     * OneExecution, so the graph for carId opens once, on the first view to attach if it was
     * called while detached.
     */
    inner class ShowPriceChangingGraphCommand(val carId: Int)
        : ViewCommand<MarketContract.View>("showPriceChangingGraph", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showPriceChangingGraph(carId)
    }

    inner class UpdateDataCommand(val data: List<Car>)
        : ViewCommand<MarketContract.View>("updateData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.updateData(data)
    }

    inner class OnPhoneLoadedCommand(val phone: String)
        : ViewCommand<MarketContract.View>("onPhoneLoaded", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.onPhoneLoaded(phone)
    }

    inner class ShowImageCommand(val value: Boolean)
        : ViewCommand<MarketContract.View>("showImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showImage(value)
    }

    inner class UpdateFavoriteCarCommand
        : ViewCommand<MarketContract.View>("updateFavoriteCar", SkipStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.updateFavoriteCar()
    }

    /**
     * Its OneExecution strategy matches the annotation on updateMarketData in MarketContract.View.
     */
    inner class UpdateMarketDataCommand(val cars:  List<MarketModel.MarketData>)
        : ViewCommand<MarketContract.View>("updateMarketData", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.updateMarketData(cars)
    }

    inner class ShowTestMarketCommand(val cars:  List<MarketModel.MarketData>)
        : ViewCommand<MarketContract.View>("showTestMarket", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.showTestMarket(cars)
    }

    /**
     * Holds the filter by reference until it has been delivered once.
     */
    inner class SetCurrentFilterCommand(val filter: CurrentFilterModel)
        : ViewCommand<MarketContract.View>("setCurrentFilter", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.setCurrentFilter(filter)
    }

    /**
     * The Car is held until the first attached view applies it.
     */
    inner class ScrollToCarCommand(val car: Car)
        : ViewCommand<MarketContract.View>("scrollToCar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MarketContract.View) = view.scrollToCar(car)
    }
}
