/*
 * Moxy view state that sits between SignInPresenter and any attached SignInContract.View. Each
 * View method wraps its arguments in a ViewCommand, registers it with viewCommands, forwards the
 * call to every attached view, and then marks the command as applied. All three commands use
 * OneExecutionStateStrategy. A command issued while no view is attached therefore stays queued and
 * reaches the next attaching view through its apply method.
 */
package com.briritia.garledex.mvp.auth.signin

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class SignInContractViewState : MvpViewState<SignInContract.View>(), SignInContract.View {
    override fun openMainActivity() {

        val command = OpenMainActivityCommand()
        viewCommands.beforeApply(command)

        // Returning before afterApply leaves the command pending in viewCommands. It is then
        // replayed once when a view attaches, not lost.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view!!.openMainActivity()
        }
        viewCommands.afterApply(command)
    }

    override fun isInputFormEnabled(isEnabled: Boolean) {
        val command = IsInputFormEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views!!) {
            view!!.isInputFormEnabled(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String) {

        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views!!) {
            view!!.showMessage(message)
        }
        viewCommands.afterApply(command)
    }


    /**
     * Each command stores the call's arguments so that a delayed replay passes the same message or
     * flag.
     */
    inner class ShowMessageCommand(val message: String) : ViewCommand<SignInContract.View>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignInContract.View) {
            view.showMessage(message)
        }
    }

    inner class IsInputFormEnabledCommand(val isEnabled: Boolean): ViewCommand<SignInContract.View>("isInputFormEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignInContract.View) {
            view.isInputFormEnabled(isEnabled)
        }
    }

    inner class OpenMainActivityCommand : ViewCommand<SignInContract.View>("openMainActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SignInContract.View) {
            view.openMainActivity()
        }
    }
}
