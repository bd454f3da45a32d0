/*
 * Moxy view state that stands between the presenter and its views. Each openMainActivity call is
 * wrapped in a command, recorded, passed to every attached view, and then released by its
 * strategy.
 */
package com.briritia.garledex.mvp.auth.confirm

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ConfirmCodeContract$View$$State` : MvpViewState<ConfirmCodeContract.View>(), ConfirmCodeContract.View {

    override fun openMainActivity() {
        val command = OpenMainActivityCommand()
        viewCommands.beforeApply(command)
        // If no view is attached, afterApply is skipped, so the command stays queued until a view
        // attaches.
        if (hasNotView()) return
        for (view in views) {
            view.openMainActivity()
        }
        viewCommands.afterApply(command)
    }

    inner class OpenMainActivityCommand :
        ViewCommand<ConfirmCodeContract.View>("openMainActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmCodeContract.View) {
            view.openMainActivity()
        }

    }
}
