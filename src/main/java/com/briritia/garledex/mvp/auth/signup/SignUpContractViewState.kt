/*
 * Sits between the presenter and its attached views. Each view method wraps the call in a command,
 * registers it with the command queue and forwards it to every attached view. After that, the
 * strategy decides whether the command is kept.
 */
package com.briritia.garledex.mvp.auth.signup

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `SignUpContract$View$$State` : MvpViewState<SignUpContract.View>(), SignUpContract.View {

    override fun openConfirmActivity() {
        val command = OpenConfirmActivityCommand()
        viewCommands.beforeApply(command)
        // With no view attached the method returns before afterApply. The queued command then runs
        // through its apply method once a view attaches.
        if (hasNotView()) return
        views.forEach {
            it.openConfirmActivity()
        }
        viewCommands.afterApply(command)
    }

    /**
     * Used only when a queued command is replayed to a newly attached view.
     */
    inner class OpenConfirmActivityCommand : ViewCommand<SignUpContract.View>("openConfirmActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignUpContract.View) {
            view.openConfirmActivity()
        }

    }

    override fun showCompleteRegisterDealerActivity() {
        val command = ShowCompleteRegisterDealerActivityCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showCompleteRegisterDealerActivity()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowCompleteRegisterDealerActivityCommand : ViewCommand<SignUpContract.View>("showCompleteRegisterDealerActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignUpContract.View) {
            view.showCompleteRegisterDealerActivity()
        }

    }
}
