/*
 * Given a message, shows the no-connection message with it; its retry re-runs locationChanged with
 * the action's stored filter.
 */
package com.briritia.garledex.mvp.main.filters

class LocationChangedRetry(private val action: LocationChangedAction)
    : (String) -> Unit {
    override fun invoke(message: String) {
        action.presenter.viewState.showNoInternetConnectionMessage(true, message) {
            action.presenter.locationChanged(action.filter)

        }
    }
}
