/*
 * Declares the Moxy view contract for the rates screen, which has one command that tells the view
 * which page address to load.
 */
package com.briritia.garledex.mvp.main.ratesWeb

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

class RatesWebContract {
    interface View : MvpView {
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun reloadPage(path: String)
    }
}
