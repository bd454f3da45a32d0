/*
 * Turns raw touch events into click and long-click calls for a list item. A down event arms the
 * LongPressTimer and records the touch point. If the timer finishes while the press is still
 * armed, handleTimer posts a long click to the touched view. An up event before that performs a
 * click on itemView instead. Any move or cancel event disarms the press.
 */
package com.briritia.garledex.common.CarListTouchEvent

import android.os.Build
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import java.util.Calendar

class CarListTouchEvent(val itemView: View,
                        longClickDelay: Long) : View.OnTouchListener {

    private val MIN_CLICK_DURATION: Long = longClickDelay

    private var longClickActive = false
    private var startClickTime : Long = 0L
    private var v : View? = null
    private var x = 0f
    private var y = 0f

    private val timer: CountDownTimer = LongPressTimer(longClickDelay, ::handleTimer)

    /**
     * Returns true for every non-null event, so this listener consumes the down event and keeps
     * receiving the rest of the gesture.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        this.v = v
        event?.apply {
            when(action) {

                MotionEvent.ACTION_DOWN -> {
                    enableClick()
                    this@CarListTouchEvent.x = event.x
                    this@CarListTouchEvent.y = event.y
                }

                MotionEvent.ACTION_UP -> {
                    if (longClickActive) {
                        itemView.performClick()
                        disableClick()
                    }
                }

                // Any move, however small, ends the press, so that gesture produces neither a
                // click nor a long click.
                MotionEvent.ACTION_MOVE -> {
                    disableClick()
                }

                MotionEvent.ACTION_CANCEL -> {disableClick()}

            }

            return true
        }
        return false
    }


    // Called when the press lasted long enough to count as a long click
    private fun handleTimer() {
        if (!longClickActive) return
        // Clearing the flag here means the later up event of the same gesture will not also fire a
        // normal click.
        longClickActive = false
        v?.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v?.performLongClick(x, y)
            } else {
                v?.performLongClick()
            }
        }
    }

    private fun disableClick() {
        if (longClickActive) {
            longClickActive = false
            timer.cancel()
        }
    }

    private fun enableClick() {
        if (!longClickActive) {
            longClickActive = true
            startClickTime = Calendar.getInstance().timeInMillis
            timer.start()
        }
    }

    fun reset() {
        disableClick()
    }
}
