/*
 * Moxy view contract for the credit web screen; its one command asks the view to load a path.
 */
package com.briritia.garledex.mvp.main.creditWebFragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

class CreditWebContract {
    interface View : MvpView {
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun reloadPage(path: String)
    }
}
