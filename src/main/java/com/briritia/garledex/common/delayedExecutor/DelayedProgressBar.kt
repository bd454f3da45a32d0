/*
 * Keeps a progress indicator visible for at least minDuration milliseconds once it is shown.
 * Showing records the time and cancels any pending hide. Hiding too early schedules a
 * DelayHidingProgressBar on a private executor for the moment the minimum is reached. Subclasses
 * perform the actual visibility change and may override the clock.
 */
package com.briritia.garledex.common.delayedExecutor

import java.util.Calendar

abstract class DelayedProgressBar(val minDuration: Long = PROGRESS_BAR_MIN_DURATION) {
    companion object {
        private var PROGRESS_BAR_MIN_DURATION: Long = 1000
    }

    private val delayExecutor = DelayedProcedureExecutor()
    private var showProgressBarTime: Long? = null

    fun cancelProgressBarTasks() {
        delayExecutor.cancelTasks(DelayHidingProgressBar::class.java)
    }

    fun setProgressBarVisibilityDelayed(show: Boolean) {
        val now = getTime()
        if(show){
            showProgressBarTime = now
            cancelProgressBarTasks()
            setProgressBarVisibility(true)
        }else{
            showProgressBarTime.let { showTime ->
                if(showTime == null) {
                    setProgressBarVisibility(false)
                    return
                }

                val time = now - showTime
                if(minDuration < time){
                    setProgressBarVisibility(false)
                }else{
                    // The wake time equals showTime plus minDuration. For example, a bar shown at
                    // 1000 and hidden at 1300 with minDuration 1000 gives 1300 + 1000 - 300 =
                    // 2000.
                    delay(DelayHidingProgressBar(now + minDuration - time))
                }
            }
        }
    }

    inner class DelayHidingProgressBar(time: Long) : DelayedProcedureExecutor.Delay(time, DelayedProcedureExecutor.Delay.Strategy.SINGLE_STRATEGY) {
        override fun execurteCommand() {
            setProgressBarVisibility(false)
        }
    }

    private fun delay(delay: DelayedProcedureExecutor.Delay) {
        delayExecutor.executeDelayed(delay)
    }

    protected abstract fun setProgressBarVisibility(show: Boolean)

    protected open fun getTime() : Long = Calendar.getInstance().time.time
}
