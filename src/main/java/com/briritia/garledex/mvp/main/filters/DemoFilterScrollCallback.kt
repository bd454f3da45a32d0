/*
 * Next demo step: scrolls FiltersActivity to the region field, then after 500 ms posts
 * ShowRegionsHint with this callback.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Handler
import android.widget.EditText
import com.briritia.garledex.R

class DemoFilterScrollCallback(val outer: DemoFilterIntroRunnable) : Function0<Unit> {

    override fun invoke() {
        with(outer.outer) {
            scrollToView(findViewById<EditText>(R.id.regionEtx))
        }
        Handler().postDelayed(ShowRegionsHint(this), 500)
    }
}
