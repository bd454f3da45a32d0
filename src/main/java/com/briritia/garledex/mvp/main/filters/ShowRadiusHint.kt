/*
 * Runs after ScrollToRadiusHint's delay, showing the radius intro over radiusWrapper with
 * ScrollToLayoutTypesHint as the next step.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.LinearLayout
import com.briritia.garledex.R

internal class ShowRadiusHint(val outer: ScrollToRadiusHint): Runnable{
    override fun run() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer) {
            // The key string matches the view id name.
            showIntro(findViewById<LinearLayout>(R.id.radiusWrapper), "radiusWrapper", "Для указания радиуса нужно выбрать один населенный пункт, от которого идёт поиск.", ScrollToLayoutTypesHint(this@ShowRadiusHint))
        }
    }

}
