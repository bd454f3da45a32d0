package com.briritia.garledex.mvp.main.filters

import android.widget.LinearLayout
import com.briritia.garledex.R

/**
 * First hint in the chain; it is built on DemoFilterScrollCallback, three hops from the activity.
 */
internal class ShowRegionsHint(val outer: DemoFilterScrollCallback): Runnable{
    override fun run() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer) {
            // The text ends with a newline.
            showIntro(findViewById<LinearLayout>(R.id.layout_regions), "layout_regions", "Регионы поиска объявлений. Если не выбран ни один регион, то поиск по всей стране. После выбора регионов можно выбрать конкретные населенные пункты.\n", ScrollToRadiusHint(this@ShowRegionsHint))
        }
    }

}
