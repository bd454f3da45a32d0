/*
 * Second link after ShowRegionsHint: scrolls to radiusWrapper, then after 500 ms shows
 * ShowRadiusHint.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Handler
import android.widget.LinearLayout
import com.briritia.garledex.R

internal class ScrollToRadiusHint(val outer: ShowRegionsHint) : () -> Unit{
    override fun invoke() {
        scrollToHint()
    }

    private fun scrollToHint() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer) {
            scrollToView(findViewById<LinearLayout>(R.id.radiusWrapper))
            // The delay lets the hint start after the scroll call returns.
            Handler().postDelayed(ShowRadiusHint(this@ScrollToRadiusHint), 500 )
        }
    }
}
