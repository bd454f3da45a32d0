/*
 * Runs Delay objects at absolute wall-clock times in milliseconds. Each enqueue or cancel cancels
 * the current timer, re-sorts the queue by wake time, runs the entries already due, and starts one
 * CountDownTimer for the earliest remaining entry. When that timer finishes, the same pass runs
 * again, so currentTimer holds at most one live timer.
 */
package com.briritia.garledex.common.delayedExecutor

import android.os.CountDownTimer
import java.util.Calendar
import java.util.LinkedList

class DelayedProcedureExecutor {
    abstract class Delay(val timeOfAwake: Long, val strategy: Strategy) {
        enum class Strategy {ADD_TO_END, SINGLE_STRATEGY}

        abstract fun execurteCommand()
    }

    private val queue = LinkedList<Delay>()
    private var currentTimer: MyTimer? = null

    fun executeDelayed(delay: Delay) {
        if (delay.strategy == Delay.Strategy.SINGLE_STRATEGY) {
            // SINGLE_STRATEGY drops queued entries of exactly the same runtime class. Subclasses
            // do not match.
            val tasksToRemove = queue.filter { it.javaClass == delay.javaClass }
            queue.removeAll(tasksToRemove)
        }

        queue.add(delay)
        executeCommandsAndSetupNewTimer()
    }

    fun cancelTasks(delayClass: Class<out Delay>) {
        val tasksToRemove = queue.filter { it.javaClass == delayClass }
        queue.removeAll(tasksToRemove)
        executeCommandsAndSetupNewTimer()
    }

    fun cancelAll() {
        currentTimer?.cancel()
        queue.clear()
    }

    private fun execureCommand(delay: Delay) {
        delay.execurteCommand()
    }

    private fun executeCommandsAndSetupNewTimer() {
        currentTimer?.cancel()
        if (queue.size > 1) {
            queue.sortBy { it.timeOfAwake }
        }
        val now = Calendar.getInstance().time.time
        // filter copies the due entries first, so removing them from queue inside forEach does not
        // disturb the iteration. Due commands run right here, on the caller's thread.
        queue.filter { it.timeOfAwake <= now }.forEach { toExecute ->
            queue.remove(toExecute)
            execureCommand(toExecute)
        }
        queue.firstOrNull()?.apply {
            createNewTimer(timeOfAwake - now)
        }
    }

    private fun createNewTimer(delay: Long) {
        currentTimer?.cancel()
        currentTimer = MyTimer(delay).apply { start() }
    }

    inner class MyTimer(wait: Long) : CountDownTimer(wait, wait) {
        override fun onFinish() {
            executeCommandsAndSetupNewTimer()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }
}
