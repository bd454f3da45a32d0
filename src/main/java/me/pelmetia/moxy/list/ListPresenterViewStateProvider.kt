/*
 * Gives Moxy a ListView state for ListPresenter, built with Any as the element type.
 */
package me.pelmetia.moxy.list

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ListView$$State`<Any>()
    }
}
