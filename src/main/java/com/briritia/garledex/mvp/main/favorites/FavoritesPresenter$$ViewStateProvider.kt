/*
 * Gives Moxy a new FavoritesPresenter view state object each time getViewState is called.
 */
package com.briritia.garledex.mvp.main.favorites

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavoritesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FavoritesPresenter$View$$State`()
    }
}
