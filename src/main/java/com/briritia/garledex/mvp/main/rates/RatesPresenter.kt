/*
 * Runs the rates screen: it loads the rates and the user balance, and it handles changing the
 * plan. A plan id from the interactor's listener opens the confirm dialog, and confirmPlan then
 * sends the change. The interactor is injected in init, so it is set before attachView registers
 * the listener.
 */
package com.briritia.garledex.mvp.main.rates

import com.briritia.garledex.R
import com.briritia.garledex.di.DaggerUtils
import com.briritia.garledex.mvp.base.baseScreen.loadSomethingAsync
import com.github.kittinunf.result.Result
import me.pelmetia.errors.showMessage
import me.pelmetia.extension.launchUI
import moxy.InjectViewState
import moxy.MvpPresenter
import javax.inject.Inject

@InjectViewState
class RatesPresenter : MvpPresenter<RatesContract.View>() {

    @Inject
    lateinit var interactor: RatesContract.Interactor

    var plus = 1

    init {
        DaggerUtils.ratesComponent.inject(this)
    }

    override fun attachView(view: RatesContract.View?) {
        super.attachView(view)
        // The listener is added on each attach and removed on detach, so plan events are handled
        // only while a view is attached.
        interactor.addPlanListener(::newPlanListener)
    }

    override fun detachView(view: RatesContract.View?) {
        super.detachView(view)
        // Function references compare equal, so this removes the listener added in attachView
        interactor.removePlanListener(::newPlanListener)
    }

    private fun newPlanListener(planId: Int) {
        setPlanButtonClicked(planId)
    }

    fun onDataLoad() {
        // The trailing lambda calls onDataLoad again and passes nothing new.
        loadSomethingAsync(
            interactor.loadRates(), true,
            viewState::updateRates
        ) { onDataLoad() }
    }

    fun onBalanceLoad() {
        launchUI {
            when (val result = interactor.getUserBalance().await()) {
                is Result.Success -> viewState.updateUserBalance(result.get().toInt())
                is Result.Failure -> viewState.showMessage(result.error)
            }
        }
    }

    private fun setPlanButtonClicked(planId: Int) {
        viewState.showSetPlanDialog(planId)
    }

    fun confirmPlan(planId: Int) {
        launchUI {
            viewState.showProgressDialog(true, R.string.plan_changing_progress_bar_label)
            val deferred = interactor.setPlan(planId)
            when (val response = deferred.await()) {
                is Result.Success -> {
                    // A request that succeeds can still report success false, and then the message
                    // from the response is shown.
                    if (response.get().success) {
                        viewState.showMessageDialog("План успешно изменен")
                        viewState.updateMenuFragment()
                    } else viewState.showMessageDialog(response.get().message.toString())
                }
                is Result.Failure -> viewState.showMessage(response.error)
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation, so the progress
            // dialog shown at the start is always closed.
            viewState.showProgressDialog(false, 0)
        }
    }

}
