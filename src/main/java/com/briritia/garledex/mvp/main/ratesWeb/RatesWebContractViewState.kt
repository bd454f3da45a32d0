/*
 * Records reloadPage calls for the rates view so that Moxy can replay them. Each call is wrapped
 * in a command and registered before it reaches the attached views. AddToEndSingleStrategy keeps
 * only the latest reloadPage command, so a view that attaches later receives just the last path.
 */
package com.briritia.garledex.mvp.main.ratesWeb

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

open class `RatesWebContract$View$$State`(
) : MvpViewState<RatesWebContract.View>(), RatesWebContract.View {

    override fun reloadPage(path: String) {
        val command = ReloadPageCommand(path)
        // The command is registered first so that it is kept even when no view is attached and the
        // method returns early below.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.reloadPage(path)
        }
        viewCommands.afterApply(command)
    }

    inner class ReloadPageCommand(
            public val path: String
    ) : ViewCommand<RatesWebContract.View>("reloadPage", AddToEndSingleStrategy::class.java) {

        override fun apply(view: RatesWebContract.View) {
            view.reloadPage(path)
        }
    }
}
