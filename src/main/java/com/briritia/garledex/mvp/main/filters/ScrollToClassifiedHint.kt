/*
 * Scrolls the activity to the R.id.twelvth card, then 500 ms later runs ShowClassifiedHint, which
 * wraps this step.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Handler
import com.briritia.garledex.R
import com.google.android.material.card.MaterialCardView

internal class ScrollToClassifiedHint(val outer: ShowTagsHint) : () -> Unit{
    override fun invoke() {
        scrollToHint()
    }

    private fun scrollToHint() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer.outer.outer.outer.outer) {
            // Uses the card's x and y, which Android gives relative to its parent.
            scrollToView(findViewById<MaterialCardView>(R.id.twelvth).x, findViewById<MaterialCardView>(R.id.twelvth).y)
            Handler().postDelayed(ShowClassifiedHint(this@ScrollToClassifiedHint), 500 )
        }
    }
}
