/*
 * Gives Moxy a new view-state proxy for RestorePresenter, through which its viewState calls are
 * queued and forwarded.
 */
package com.briritia.garledex.mvp.auth.restore

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `RestorePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RestoreContract$View$$State`()

    }
}
