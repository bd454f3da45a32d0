/*
 * Records and forwards BaseScreenView calls so a presenter can issue them whether or not a view is
 * attached. Each override wraps its arguments in a command and hands it to the command queue
 * before delivery. It then forwards the call to every attached view and reports completion to the
 * queue. The inner command classes carry the arguments plus a tag and strategy, and repeat the
 * call when the queue reapplies them to a newly attached view. Calls made while no view is
 * attached stay queued and reach the next view that attaches.
 */
package com.briritia.garledex.mvp.base.baseScreen

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

open class `BaseScreenView$$State` : MvpViewState<BaseScreenView>(), BaseScreenView {
    override fun showNoInternetPlaceholder(
        show: Boolean,
        text: String?,
        onReload: (() -> Unit)?
    ) {
        // The command is built first so the queue can record it even when no view receives it.
        val command = ShowNoInternetPlaceholderCommand(show, text, onReload)
        // beforeApply lets the strategy edit the queue. With AddToEndSingleStrategy, an earlier
        // command with the same tag is removed, so calling with show true and then show false
        // leaves only the show false command.
        viewCommands.beforeApply(command)

        // Without a view the call stops here: the queued command is replayed on attach, and
        // afterApply is skipped.
        if (hasNotView()) {
            return
        }

        views.forEach { it.showNoInternetPlaceholder(show, text, onReload) }

        // afterApply lets a one-shot command leave the queue once it has been delivered, while
        // add-to-end-single commands stay for replay.
        viewCommands.afterApply(command)
    }

    override fun showMessagePlaceholder(show: Boolean, text: String) {
        val command = ShowMessagePlaceholderCommand(show, text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showMessagePlaceholder(show, text) }

        viewCommands.afterApply(command)
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showProgressBar(show) }

        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(show: Boolean, message: Int) {
        val command = ShowProgressDialogCommand(show, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showProgressDialog(show, message) }

        viewCommands.afterApply(command)
    }

    override fun showErrorDialogMessage(message: Int) {
        val command = ShowErrorDialogMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showErrorDialogMessage(message) }

        viewCommands.afterApply(command)
    }

    override fun showErrorDialogMessage(message: String) {
        // This uses its own command class but the same tag as the Int variant.
        val command = ShowErrorDialogMessage1Command(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.showErrorDialogMessage(message) }

        viewCommands.afterApply(command)
    }

    override fun resetScreens() {
        val command = ResetScreensCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.resetScreens() }

        viewCommands.afterApply(command)
    }

    inner class ResetScreensCommand : ViewCommand<BaseScreenView>("resetScreens", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BaseScreenView) {
            view.resetScreens()
        }
    }

    inner class ShowErrorDialogMessage1Command(val message: String) : ViewCommand<BaseScreenView>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BaseScreenView) {
            view.showErrorDialogMessage(message)
        }
    }

    inner class ShowErrorDialogMessageCommand(val message: Int) : ViewCommand<BaseScreenView>("showErrorDialogMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BaseScreenView) {
            view.showErrorDialogMessage(message)
        }
    }

    /**
     * This command is kept until a newer showProgressDialog call replaces it, so the last show and
     * message pair is restored on attach.
     */
    inner class ShowProgressDialogCommand(val show: Boolean, val message: Int) : ViewCommand<BaseScreenView>("showProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseScreenView) {
            view.showProgressDialog(show, message)
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<BaseScreenView>("showProgressBar", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseScreenView) {
            view.showProgressBar(show)
        }
    }

    inner class ShowMessagePlaceholderCommand(val show: Boolean, val text: String) : ViewCommand<BaseScreenView>("showMessagePlaceholder", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseScreenView) {
            view.showMessagePlaceholder(show, text)
        }
    }

    /**
     * The onReload lambda is kept in the command and handed again to any view that attaches while
     * the command is still queued.
     */
    inner class ShowNoInternetPlaceholderCommand(val show: Boolean, val text: String?, val onReload: (() -> Unit)?) : ViewCommand<BaseScreenView>("showNoInternetPlaceholder", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BaseScreenView) {
            view.showNoInternetPlaceholder(show, text, onReload)
        }
    }
}
