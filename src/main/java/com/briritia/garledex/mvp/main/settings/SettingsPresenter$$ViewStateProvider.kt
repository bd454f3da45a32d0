/*
 * Supplies the view state for SettingsPresenter by creating a new `SettingsContract$View$$State`
 * instance on each getViewState call.
 */
package com.briritia.garledex.mvp.main.settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `SettingsContract$View$$State`()
    }
}
