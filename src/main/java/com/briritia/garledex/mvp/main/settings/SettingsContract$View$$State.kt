/*
 * Records each settings screen command in viewCommands before delivering it, so Moxy can replay it
 * to views that attach later. It then applies the command to every attached view and lets the
 * strategy decide what to keep. updateData uses AddToEndSingleStrategy and keeps only the latest
 * data; the other three are one-shot commands.
 */
package com.briritia.garledex.mvp.main.settings

import com.briritia.garledex.mvp.base.baseScreen.BaseScreenView
import com.briritia.garledex.mvp.base.baseScreen.`BaseScreenView$$State`
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * View state of the settings screen: the base screen commands plus the settings ones, each queued
 * before delivery so a view that attaches later gets them under its strategy.
 */
class `SettingsContract$View$$State` : `BaseScreenView$$State`(), SettingsContract.View {

    override fun updateData(data: SettingViewModel) = execute(UpdateDataCommand(data))

    override fun closeScreen() = execute(CloseScreenCommand())

    override fun closeDialogs() = execute(CloseDialogsCommand())

    override fun refreshAnotherFragments() = execute(RefreshAnotherFragmentsCommand())

    private fun execute(command: ViewCommand<BaseScreenView>) {
        viewCommands.beforeApply(command)
        // With no view attached, the command stays queued under its strategy until a view
        // attaches.
        if (hasNotView()) {
            return
        }
        // afterApply runs only after delivery, and that is when a one-execution command is
        // dropped.
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    /**
     * The cast expects every attached view to implement SettingsContract.View.
     */
    inner class UpdateDataCommand(val data: SettingViewModel) : ViewCommand<BaseScreenView>("updateData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BaseScreenView) {
            (view as SettingsContract.View).updateData(data)
        }
    }

    inner class CloseScreenCommand : ViewCommand<BaseScreenView>("closeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BaseScreenView) {
            (view as SettingsContract.View).closeScreen()
        }
    }

    inner class CloseDialogsCommand : ViewCommand<BaseScreenView>("closeDialogs", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BaseScreenView) {
            (view as SettingsContract.View).closeDialogs()
        }
    }

    inner class RefreshAnotherFragmentsCommand : ViewCommand<BaseScreenView>("refreshAnotherFragments", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BaseScreenView) {
            (view as SettingsContract.View).refreshAnotherFragments()
        }
    }
}
