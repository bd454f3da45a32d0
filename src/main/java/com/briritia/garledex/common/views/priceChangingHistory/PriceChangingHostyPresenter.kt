/*
 * Loads a car's price history from the filters repository off the main thread, turns it into row
 * models and pushes them to the view state. reload shows progress and awaits getData on the UI
 * coroutine. It then shows the list or, on any exception, a message followed by close. Loading
 * starts once, when the first view attaches.
 */
package com.briritia.garledex.common.views.priceChangingHistory

import com.briritia.garledex.common.Utils
import com.briritia.garledex.common.views.priceChangingHistory.adapter.PriceChangingVM
import com.briritia.garledex.data.filters.IFiltersRepository
import com.briritia.garledex.di.DaggerUtils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import me.pelmetia.moxy.AddToEndSingleByTagStateStrategy

import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@InjectViewState
class PriceChangingHostyPresenter(val carId: Int) : MvpPresenter<PriceChangingHostyPresenter.View>() {

    val repository: IFiltersRepository = DaggerUtils.appComponent.filtersRepository()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        reload()
    }

    fun reload() {
        viewState.showProgress()
        launchUI {
            try {
                val data = getData().await()
                viewState.showChangeHistory(data)
            } catch (ex: Exception) {
                viewState.showMessage(ex)
                viewState.close()
            }
        }
    }

    /**
     * Pairs labels[i] with values[i], so values needs at least as many entries as labels; the
     * first row has no previous price and gets a null diff. Example: values 100, 120, 110 give
     * diffs null, 20 and -10. The last row is then dropped, leaving states SAME and INCREASED with
     * diff texts empty and 20.
     */
    private fun getData(): Deferred<List<PriceChangingVM>> = GlobalScope.async {
        val data = repository.getPriceHistory(carId)
        val mappedData = mutableListOf<Row>()
        for (i in 0 until data.labels.size) {
            val price = data.values[i].toInt()
            val month = data.labels[i]
            val diff: Int? = if (i >= 1) (price - data.values[i - 1].toInt()) else null
            mappedData.add(Row(month, price, diff))
        }
        // With one row nothing is dropped, and with no rows last() is never reached.
        if (mappedData.size > 1) {
            mappedData.remove(mappedData.last())
        }
        mappedData.map {
            val diff = it.diff
            val diffString = if (diff != null) Math.abs(diff).toString() else ""
            val infoState = when {
                    diff == null -> PriceChangingVM.PriceChangingStatus.SAME
                    diff < 0 -> PriceChangingVM.PriceChangingStatus.REDUCED
                    diff != 0 -> PriceChangingVM.PriceChangingStatus.INCREASED
                    else -> PriceChangingVM.PriceChangingStatus.SAME
                }
            PriceChangingVM(it.month, Utils.convertPrice(it.price), diffString, infoState)
        }
    }

    class Row(
        val month: String,
        val price: Int,
        val diff: Int?
    )

    @StateStrategyType(tag = "progress", value = AddToEndSingleByTagStateStrategy::class)
    interface View : MvpView {
        fun showChangeHistory(list: List<PriceChangingVM>)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun close()

        fun showProgress()
    }
}
