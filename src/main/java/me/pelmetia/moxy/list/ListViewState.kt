/*
 * Records each ListView call as a command in Moxy's viewCommands queue and forwards it to every
 * attached view, so the strategies can replay state to views that attach later. Every method keeps
 * the same order: build the command with its arguments, call beforeApply, return if no view is
 * attached, call each view, then call afterApply. Each command names a tag and a strategy class.
 * The six placeholder commands share the tag "placeholder" and the two search commands share
 * "search", while the rest use their method name.
 */
package me.pelmetia.moxy.list

import me.pelmetia.errors.ErrorCause
import me.pelmetia.moxy.AddToEndSingleByTagStateStrategy

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ListView$$State`<T> : MvpViewState<ListView<T>>(), ListView<T> {

    inner class SearchEnableCommand : ViewCommand<ListView<T>>("search", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.searchEnable()
        }
    }

    inner class SearchDisableCommand : ViewCommand<ListView<T>>("search", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.searchDisable()
        }
    }

    /**
     * beforeApply records the command first, so it is kept even when no view is attached.
     */
    override fun searchEnable() {
        val viewCommand = SearchEnableCommand()
        viewCommands.beforeApply(viewCommand)
        // Without a view the call ends here; Moxy applies the stored commands when a view
        // attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.searchEnable()
        }
        // afterApply runs only after every view has received the call, which lets one-shot
        // strategies drop the command.
        viewCommands.afterApply(viewCommand)
    }

    override fun searchDisable() {
        val viewCommand = SearchDisableCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.searchDisable()
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Keeps the list reference it was given, so a replay shows that list's contents at replay
     * time.
     */
    inner class SetListCommand constructor(val items: List<T>) : ViewCommand<ListView<T>>("setList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.setList(items)
        }
    }

    override fun setList(items: List<T>) {
        val viewCommand = SetListCommand(items)
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setList(items)
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Carries no data; under AddToEndSingleStrategy only the newest updateList stays queued.
     */
    inner class UpdateListCommand : ViewCommand<ListView<T>>("updateList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.updateList()
        }
    }

    override fun updateList() {
        val viewCommand = UpdateListCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateList()
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * One-shot: with no view attached it waits in the queue, then runs once and is removed.
     */
    inner class StopRefreshingCommand : ViewCommand<ListView<T>>("stopRefreshing", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.stopRefreshing()
        }
    }

    override fun stopRefreshing() {
        val viewCommand = StopRefreshingCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.stopRefreshing()
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * One-shot, so a reattached view does not open the detail screen again.
     */
    inner class OpenDetailScreenCommand constructor(val item: T) : ViewCommand<ListView<T>>("openDetailScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.openDetailScreen(item)
        }
    }

    override fun openDetailScreen(item: T) {
        val viewCommand = OpenDetailScreenCommand(item)
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.openDetailScreen(item)
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Stores both resource ids so a replay repeats the same call.
     */
    inner class PlaceHolderNotFoundCommand constructor(val idImage: Int, val idString: Int) : ViewCommand<ListView<T>>("placeholder", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.placeHolderNotFound(idImage, idString)
        }
    }

    /**
     * Follows the same order as every other method here: record, check for a view, forward, then
     * afterApply.
     */
    override fun placeHolderNotFound(idImage: Int, idString: Int) {
        val viewCommand = PlaceHolderNotFoundCommand(idImage, idString)
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.placeHolderNotFound(idImage, idString)
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class PlaceHolderNetworkCommand : ViewCommand<ListView<T>>("placeholder", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.placeHolderNetwork()
        }
    }

    /**
     * The presenter chooses this for connection failures on an empty list.
     */
    override fun placeHolderNetwork() {
        val viewCommand = PlaceHolderNetworkCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.placeHolderNetwork()
        }
        viewCommands.afterApply(viewCommand)
    }

    inner class PlaceHolderHideCommand : ViewCommand<ListView<T>>("placeholder", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.placeHolderHide()
        }
    }

    /**
     * The presenter calls this once the list holds any item.
     */
    override fun placeHolderHide() {
        val viewCommand = PlaceHolderHideCommand()
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.placeHolderHide()
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * A null idImage is passed through unchanged to the view.
     */
    inner class PlaceHolderNotHaveCommand constructor(val idImage: Int?, val idString: Int) : ViewCommand<ListView<T>>("placeholder", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.placeHolderNotHave(idImage, idString)
        }
    }

    override fun placeHolderNotHave(idImage: Int?, idString: Int) {
        val viewCommand = PlaceHolderNotHaveCommand(idImage, idString)
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.placeHolderNotHave(idImage, idString)
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Holds the text, possibly null, that is handed to the view on apply.
     */
    inner class PlaceHolderNotHaveStringCommand constructor(val string: String?) : ViewCommand<ListView<T>>("placeholder", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.placeHolderNotHaveString(string)
        }
    }

    override fun placeHolderNotHaveString(s: String?) {
        val viewCommand = PlaceHolderNotHaveStringCommand(s)
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.placeHolderNotHaveString(s)
        }
        viewCommands.afterApply(viewCommand)
    }

    /**
     * Carries an ErrorCause instead of text and calls the ErrorCause overload of
     * placeHolderNotHaveString.
     */
    inner class PlaceHolderNotHaveString1Command constructor(val exception: ErrorCause) : ViewCommand<ListView<T>>("placeholder", AddToEndSingleByTagStateStrategy::class.java) {
        override fun apply(view: ListView<T>) {
            view.placeHolderNotHaveString(exception)
        }
    }

    /**
     * The overload is chosen by argument type: the presenter passes an ErrorCause for non-HTTP
     * errors on an empty list that are not connection failures.
     */
    override fun placeHolderNotHaveString(exception: ErrorCause) {
        val viewCommand = PlaceHolderNotHaveString1Command(exception)
        viewCommands.beforeApply(viewCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.placeHolderNotHaveString(exception)
        }
        viewCommands.afterApply(viewCommand)
    }
}
