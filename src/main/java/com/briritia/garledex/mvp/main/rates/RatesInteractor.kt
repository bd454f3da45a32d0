/*
 * Runs the rates screen's repository calls on background coroutines and relays plan-button clicks
 * to registered listeners. Each call wraps its value, or any exception thrown, in a Result. The
 * repository is injected in init, so it is set before any method can run.
 */
package com.briritia.garledex.mvp.main.rates

import com.briritia.garledex.data.BaseModel
import com.briritia.garledex.data.account.IAccountRepository
import com.briritia.garledex.data.account.models.RateModel
import com.briritia.garledex.di.DaggerUtils
import com.github.kittinunf.result.Result
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class RatesInteractor : RatesContract.Interactor {

    @Inject lateinit var repository: IAccountRepository

    init {
        DaggerUtils.ratesComponent.inject(this)
    }

    val planListeners: ArrayList<(Int) -> Unit> = ArrayList()

    override fun addPlanListener(call: (Int) -> Unit) {
        planListeners.add(call)
    }

    override fun removePlanListener(call: (Int) -> Unit) {
        // remove drops one match per call and returns false once none is left, so this loop
        // removes a listener that was added several times.
        @Suppress("ControlFlowWithEmptyBody")
        while (planListeners.remove(call));
    }

    override fun setPlanButtonClicked(planId: Int) {
        planListeners.forEach { it.invoke(planId) }
    }

    override fun loadRates(): Deferred<Result<List<RateModel>, Exception>> = GlobalScope.async {
        Result.of {
            repository.getTarifs()
        }
    }

    override fun getUserBalance(): Deferred<Result<Int, Exception>> = GlobalScope.async {
        Result.of {
            // A null balance throws here inside Result.of, so the caller gets a failed Result
            // rather than a crash.
            repository.getUserInfo().balance!!
        }
    }

    override fun setPlan(planId: Int): Deferred<Result<BaseModel, Exception>> = GlobalScope.async {
        // The repository takes the plan id as a string.
        Result.of { repository.setTarif(planId.toString()) }
    }

}
