/*
 * Proxy that the presenter calls instead of the view. Each openConfirmCodeActivity call is
 * recorded as a command and forwarded to every attached view. The command is then marked as
 * applied, and its strategy decides whether it stays queued.
 */
package com.briritia.garledex.mvp.auth.restore

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `RestoreContract$View$$State` : MvpViewState<RestoreContract.View>(), RestoreContract.View {

    override fun openConfirmCodeActivity(){
        val openConfirmCodeActivityCommand = OpenConfirmCodeActivityCommand()
        viewCommands.beforeApply(openConfirmCodeActivityCommand)

        // With no view attached, the command that beforeApply queued stays queued, so it can be
        // applied when a view attaches.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openConfirmCodeActivity()
        }

        viewCommands.afterApply(openConfirmCodeActivityCommand)
    }

    inner class OpenConfirmCodeActivityCommand: ViewCommand<RestoreContract.View>("openConfirmCodeActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: RestoreContract.View) {
            view.openConfirmCodeActivity()
        }

    }

}
