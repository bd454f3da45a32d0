/*
 * Scrolls to the etTags field, then 500 ms later posts ShowTagsHint with this step as its outer
 * link.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Handler
import android.widget.EditText
import com.briritia.garledex.R

internal class ScrollToTagsHint(val outer: ShowLayoutTypesHint) : () -> Unit{
    override fun invoke() {
        scrollToHint()
    }

    private fun scrollToHint() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer.outer.outer) {
            scrollToView(findViewById<EditText>(R.id.etTags))
            // The next step reaches the activity through this one.
            Handler().postDelayed(ShowTagsHint(this@ScrollToTagsHint), 500 )
        }
    }
}
