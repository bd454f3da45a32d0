/*
 * Lets the presenter call every RatesContract.View method whether or not a view is attached. Each
 * override wraps its arguments in an inner command and lets the viewCommands queue apply that
 * command's strategy before delivery. It then calls the method on each attached view and lets the
 * strategy clean up afterwards. The strategy chosen per command decides what a view that attaches
 * later will see: skipped commands are lost, single commands keep only their newest copy, and
 * one-shot commands run once.
 */
package com.briritia.garledex.mvp.main.rates

import com.briritia.garledex.data.account.models.RateModel

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

// Moxy view state: records commands and forwards them to every attached view
class `RatesContract$View$$State` : MvpViewState<RatesContract.View>(), RatesContract.View {

    /**
     * Each command captures its call's arguments so the queue can replay the same call later,
     * tagged by the method name.
     */
    inner class UpdateRatesCommand(val data: List<RateModel>) : ViewCommand<RatesContract.View>("updateRates", SkipStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.updateRates(data)
        }
    }

    override fun updateRates(data: List<RateModel>) {
        val command = UpdateRatesCommand(data)
        // beforeApply must come first, because here the strategy decides whether to store the
        // command and which earlier ones to drop. Under SkipStrategy nothing is stored, so with no
        // view attached this rates list is simply lost.
        viewCommands.beforeApply(command)
        // hasNotView is true when no view is attached; then only the queue changes, and the call
        // waits or vanishes as the strategy decided.
        if (!hasNotView()) {
            // Calls the views directly instead of through command.apply; both make the same call.
            views.forEach { t -> t.updateRates(data) }
            // afterApply runs only after delivery, so a strategy that removes commands once run
            // sees only commands that reached a view.
            viewCommands.afterApply(command)
        }
    }

    /**
     * Skipped like updateRates, so a plan dialog requested while no view is attached is not shown
     * when one attaches.
     */
    inner class ShowSetPlanDialogCommand(val planId: Int) : ViewCommand<RatesContract.View>("showSetPlanDialog", SkipStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showSetPlanDialog(planId)
        }
    }

    override fun showSetPlanDialog(planId: Int) {
        val command = ShowSetPlanDialogCommand(planId)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showSetPlanDialog(planId) }
            viewCommands.afterApply(command)
        }
    }

    inner class UpdateUserBalanceCommand(val balance: Int) : ViewCommand<RatesContract.View>("updateUserBalance", SkipStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.updateUserBalance(balance)
        }
    }

    /**
     * Also skipped when detached, so a reattached view gets no balance until the next call.
     */
    override fun updateUserBalance(balance: Int) {
        val command = UpdateUserBalanceCommand(balance)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.updateUserBalance(balance) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Skipped like the commands above; the message is lost if no view is attached.
     */
    inner class ShowMessageDialogCommand(val message: String) : ViewCommand<RatesContract.View>("showMessageDialog", SkipStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showMessageDialog(message)
        }
    }

    override fun showMessageDialog(message: String) {
        val command = ShowMessageDialogCommand(message)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showMessageDialog(message) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command with this tag, so many calls made while
     * detached become one refresh on reattach.
     */
    inner class UpdateMenuFragmentCommand() : ViewCommand<RatesContract.View>("updateMenuFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.updateMenuFragment()
        }
    }

    override fun updateMenuFragment() {
        val command = UpdateMenuFragmentCommand()
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.updateMenuFragment() }
            viewCommands.afterApply(command)
        }
    }

    /**
     * The command holds the onReload callback; under AddToEndSingleStrategy it stays queued, and
     * reachable, until a later showNoInternetPlaceholder call replaces it.
     */
    inner class ShowNoInternetPlaceholderCommand(val show: Boolean, val text: String?, val onReload: (() -> Unit)?) : ViewCommand<RatesContract.View>("showNoInternetPlaceholder", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
    }

    override fun showNoInternetPlaceholder(show: Boolean, text: String?, onReload: (() -> Unit)?) {
        val command = ShowNoInternetPlaceholderCommand(show, text, onReload)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showNoInternetPlaceholder(show, text, onReload) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * The show flag and text travel together, so calls (true, a) then (false, a) while detached
     * leave only the hide to replay.
     */
    inner class ShowMessagePlaceholderCommand(val show: Boolean, val text: String) : ViewCommand<RatesContract.View>("showMessagePlaceholder", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showMessagePlaceholder(show, text)
        }
    }

    override fun showMessagePlaceholder(show: Boolean, text: String) {
        val command = ShowMessagePlaceholderCommand(show, text)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showMessagePlaceholder(show, text) }
            viewCommands.afterApply(command)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<RatesContract.View>("showProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showProgressBar(show)
        }
    }

    /**
     * The same single-per-tag rule applies, so showProgressBar(true) then showProgressBar(false)
     * while detached replays only false, and no stale spinner appears.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showProgressBar(show) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * message is an Int and is passed through unchanged.
     */
    inner class ShowProgressDialogCommand(val show: Boolean, val message: Int) : ViewCommand<RatesContract.View>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showProgressDialog(show, message)
        }
    }

    override fun showProgressDialog(show: Boolean, message: Int) {
        val command = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showProgressDialog(show, message) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * OneExecutionStateStrategy queues the command and removes it in afterApply, so an error
     * raised while detached appears once on reattach and not again.
     */
    inner class ShowErrorDialogMessageCommand(val message: Int) : ViewCommand<RatesContract.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showErrorDialogMessage(message)
        }
    }

    override fun showErrorDialogMessage(message: Int) {
        val command = ShowErrorDialogMessageCommand(message)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showErrorDialogMessage(message) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Uses the same tag as the Int overload; only the argument type differs, and both follow the
     * one-shot rule.
     */
    inner class ShowErrorDialogMessage1Command(val message: String) : ViewCommand<RatesContract.View>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.showErrorDialogMessage(message)
        }
    }

    override fun showErrorDialogMessage(message: String) {
        val command = ShowErrorDialogMessage1Command(message)
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.showErrorDialogMessage(message) }
            viewCommands.afterApply(command)
        }
    }

    /**
     * Also one-shot: a reset requested while detached runs once when a view attaches, then leaves
     * the queue.
     */
    inner class ResetScreensCommand() : ViewCommand<RatesContract.View>("resetScreens", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RatesContract.View) {
            view.resetScreens()
        }
    }

    override fun resetScreens() {
        val command = ResetScreensCommand()
        viewCommands.beforeApply(command)
        if (!hasNotView()) {
            views.forEach { t -> t.resetScreens() }
            viewCommands.afterApply(command)
        }
    }
}
