/*
 * Scrolls to the tgChbx checkbox by its coordinates, then after 500 ms runs ShowTelegramHint, the
 * last scroll-and-show pair in the chain.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Handler
import androidx.appcompat.widget.AppCompatCheckBox
import com.briritia.garledex.R

internal class ScrollToTelegramHint(val outer: ShowClassifiedHint) : () -> Unit{
    override fun invoke() {
        scrollToHint()
    }

    private fun scrollToHint() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer) {
            // The checkbox's x and y are relative to its parent view.
            scrollToView(findViewById<AppCompatCheckBox>(R.id.tgChbx).x, findViewById<AppCompatCheckBox>(R.id.tgChbx).y)
            Handler().postDelayed(ShowTelegramHint(this@ScrollToTelegramHint), 500 )
        }
    }
}
