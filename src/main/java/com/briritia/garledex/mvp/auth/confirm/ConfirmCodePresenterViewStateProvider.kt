/*
 * Gives Moxy a new ConfirmCodeContract view state object for ConfirmCodePresenter each time one is
 * requested.
 */
package com.briritia.garledex.mvp.auth.confirm

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfirmCodePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ConfirmCodeContract$View$$State`()
}
