/*
 * Stands between the presenter and the attached dialogs: each view call is wrapped in a command,
 * recorded by the command queue under its strategy, and forwarded to every attached view. When no
 * view is attached the command stays recorded, so it can be applied when a view attaches.
 * showChangeHistory and showProgress share the tag progress, while close runs under
 * OneExecutionStateStrategy so it is not replayed later.
 */
package com.briritia.garledex.common.views.priceChangingHistory

import com.briritia.garledex.common.views.priceChangingHistory.adapter.PriceChangingVM

import me.pelmetia.moxy.AddToEndSingleByTagStateStrategy

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `PriceChangingHostyPresenter$View$$State` : MvpViewState<PriceChangingHostyPresenter.View>(), PriceChangingHostyPresenter.View {

    override fun showChangeHistory(list: List<PriceChangingVM>) {
        val command = ShowChangeHistoryCommand(list)
        viewCommands.beforeApply(command)

        // The early return skips afterApply, so the strategy's post-delivery step runs only when
        // views actually received the call.
        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showChangeHistory(list)
        }

        viewCommands.afterApply(command)
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.showProgress()
        }

        viewCommands.afterApply(command)
    }

    override fun close() {
        val command = CloseCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.close()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Keeps the list so a later apply can repeat the same call on a newly attached view.
     */
    inner class ShowChangeHistoryCommand(val list: List<PriceChangingVM>) : ViewCommand<PriceChangingHostyPresenter.View>(
        "progress",
        AddToEndSingleByTagStateStrategy::class.java
    ) {
        override fun apply(view: PriceChangingHostyPresenter.View) {
            view.showChangeHistory(list)
        }
    }

    inner class ShowProgressCommand : ViewCommand<PriceChangingHostyPresenter.View>(
        "progress",
        AddToEndSingleByTagStateStrategy::class.java
    ) {
        override fun apply(view: PriceChangingHostyPresenter.View) {
            view.showProgress()
        }
    }

    inner class CloseCommand : ViewCommand<PriceChangingHostyPresenter.View>(
        "close",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: PriceChangingHostyPresenter.View) {
            view.close()
        }
    }
}
