/*
 * Moxy view state for the credit web contract: each reloadPage call becomes a command, is sent to
 * every attached view, and is replayed to views that attach later.
 */
package com.briritia.garledex.mvp.main.creditWebFragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `CreditWebContract$View$$State` : MvpViewState<CreditWebContract.View>(), CreditWebContract.View {
    override fun reloadPage(path: String) {
        val command = ReloadPageCommand(path)
        // Queued first: under AddToEndSingleStrategy it replaces any earlier reloadPage, so a view
        // attaching later gets only the newest path.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.reloadPage(path)
        }
        viewCommands.afterApply(command)
    }

    inner  class ReloadPageCommand internal constructor(public val path: String) : ViewCommand<CreditWebContract.View>("reloadPage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreditWebContract.View) {
            view.reloadPage(path)
        }
    }
}
