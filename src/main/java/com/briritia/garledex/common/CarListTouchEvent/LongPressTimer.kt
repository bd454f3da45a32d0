/*
 * Counts down once, with the tick interval equal to the delay, then calls finish.
 */
package com.briritia.garledex.common.CarListTouchEvent

import android.os.CountDownTimer

class LongPressTimer(duration : Long, val finish: () -> Unit) : CountDownTimer(duration, duration) {

    override fun onFinish() { finish() }

    override fun onTick(millisUntilFinished: Long) {}
}
