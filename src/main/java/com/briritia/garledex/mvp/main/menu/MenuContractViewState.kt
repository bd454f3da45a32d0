/*
 * Records each call to the menu view as a command and forwards it to every attached view. Each
 * method builds a command and lets the command queue apply its strategy through beforeApply. It
 * returns early when no view is attached. Otherwise it calls the same method on each view and then
 * calls afterApply. Queued commands hold the call's arguments and replay them through apply when a
 * view attaches later, so updates sent while the screen was away are not lost.
 */
package com.briritia.garledex.mvp.main.menu

import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.menu.models.MenuSettingsModel
import com.briritia.garledex.data.models.PopupsRes
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `MenuContract$View$$State` : MvpViewState<MenuContract.View>(), MenuContract.View {


    override fun updateData(menuSettingsModel: MenuSettingsModel) {
        val command = UpdateDataCommand(menuSettingsModel)
        // beforeApply runs before the view check so the command is queued even with no view
        // attached; under AddToEndSingle it first removes an earlier queued command of the same
        // kind.
        viewCommands.beforeApply(command)
        // With no view, afterApply is skipped and the command stays queued, so even a OneExecution
        // command waits for the next attach.
        if(hasNotView()) return

        for (view in views) view.updateData(menuSettingsModel)
        // afterApply lets the strategy clean up after the views ran the command: OneExecution
        // removes it here, while AddToEndSingle leaves it for replay.
        viewCommands.afterApply(command)
    }

    override fun onUnauthorized() {
        val command = OnUnauthorizedCommand()
        viewCommands.beforeApply(command)
        if(hasNotView()) return

        for (view in views) view.onUnauthorized()
        viewCommands.afterApply(command)
    }

    /**
     * Both arguments are stored, so a call with true followed by one with false leaves only the
     * false call queued for a reattaching view.
     */
    override fun showProgressBar(show: Boolean, message: Int?) {
        val command = ShowProgressBarCommand(show, message)
        viewCommands.beforeApply(command)
        if(hasNotView()) return

        for (view in views) view.showProgressBar(show, message)
        viewCommands.afterApply(command)
    }

    override fun onLogoutComplete() {
        val command = OnLogoutCompleteCommand()
        viewCommands.beforeApply(command)
        if(hasNotView()) return

        for (view in views) view.onLogoutComplete()
        viewCommands.afterApply(command)
    }

    override fun onCheckAuthResponse(checkAuth: CheckAuthRes) {
        val command = OnCheckAuthResponseCommand(checkAuth)
        viewCommands.beforeApply(command)
        if(hasNotView()) return

        for (view in views) view.onCheckAuthResponse(checkAuth)
        viewCommands.afterApply(command)
    }

    override fun showQuestionActivity(questionModel: QuestionModel) {
        val command = ShowQuestionActivityCommand(questionModel)
        viewCommands.beforeApply(command)
        if(hasNotView()) return

        for (view in views) view.showQuestionActivity(questionModel)
        viewCommands.afterApply(command)
    }

    override fun showPopup(popupsRes: PopupsRes) {
        val command = ShowPopupCommand(popupsRes)
        viewCommands.beforeApply(command)
        if(hasNotView()) return

        for (view in views) view.showPopup(popupsRes)
        viewCommands.afterApply(command)
    }

    /**
     * Holds the argument so apply can repeat the call on a view that attaches later; the string is
     * the command's tag.
     */
    inner class UpdateDataCommand(val menuSettingsModel: MenuSettingsModel) : ViewCommand<MenuContract.View>("updateData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MenuContract.View) {
            view.updateData(menuSettingsModel)
        }
    }

    inner class OnUnauthorizedCommand : ViewCommand<MenuContract.View>("onUnauthorized", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MenuContract.View) {
            view.onUnauthorized()
        }
    }

    inner class ShowProgressBarCommand(val show: Boolean, val message: Int?) : ViewCommand<MenuContract.View>("showProgressBar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MenuContract.View) {
            view.showProgressBar(show, message)
        }
    }

    /**
     * Uses OneExecution, matching the interface annotation, so this command is dropped once a view
     * has received it.
     */
    inner class OnLogoutCompleteCommand : ViewCommand<MenuContract.View>("onLogoutComplete", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MenuContract.View) {
            view.onLogoutComplete()
        }
    }

    inner class OnCheckAuthResponseCommand(val checkAuth: CheckAuthRes) : ViewCommand<MenuContract.View>("onCheckAuthResponse", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MenuContract.View) {
            view.onCheckAuthResponse(checkAuth)
        }
    }

    inner class ShowQuestionActivityCommand(val questionModel: QuestionModel) : ViewCommand<MenuContract.View>("showQuestionActivity", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MenuContract.View) {
            view.showQuestionActivity(questionModel)
        }
    }

    inner class ShowPopupCommand(val popupsRes: PopupsRes) : ViewCommand<MenuContract.View>("showPopup", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MenuContract.View) {
            view.showPopup(popupsRes)
        }
    }
}
