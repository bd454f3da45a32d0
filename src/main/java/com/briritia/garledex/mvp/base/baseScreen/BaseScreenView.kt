/*
 * Declares the commands a presenter sends to a screen. Each command carries a Moxy strategy that
 * decides whether it is replayed to a view that re-attaches.
 */
package com.briritia.garledex.mvp.base.baseScreen

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BaseScreenView: MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoInternetPlaceholder(show: Boolean, text: String? = null, onReload: (() -> Unit)? = null)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMessagePlaceholder(show: Boolean, text: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressBar(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(show: Boolean, message: Int)

    /**
     * These are one-shot commands: each is delivered once to an attached view and then dropped, so
     * rotating the screen does not reopen the dialog.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialogMessage(message: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialogMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resetScreens()

}
