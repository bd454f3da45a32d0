/*
 * Callback that receives timer ticks as minutes and seconds, then the stop.
 */
package com.briritia.garledex.common.sms_code_view.interfaces

interface SmsCodeTimeEmitter {
    fun onTick(min: Int, sec: Int)
    fun onTimerStop()
}
