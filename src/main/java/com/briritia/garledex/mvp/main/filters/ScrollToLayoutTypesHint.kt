/*
 * Scrolls the activity to the layout_types row, then posts ShowLayoutTypesHint, which wraps this
 * step, 500 ms later.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Handler
import android.widget.LinearLayout
import com.briritia.garledex.R

internal class ScrollToLayoutTypesHint(val outer: ShowRadiusHint) : () -> Unit{
    override fun invoke() {
        scrollToHint()
    }

    private fun scrollToHint() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer) {
            scrollToView(findViewById<LinearLayout>(R.id.layout_types))
            // Handler() binds to the calling thread's Looper.
            Handler().postDelayed(ShowLayoutTypesHint(this@ScrollToLayoutTypesHint), 500 )
        }
    }
}
