/*
 * Shows the layout_types intro after ScrollToLayoutTypesHint's delay, passing ScrollToTagsHint so
 * the chain continues to the tags field.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.LinearLayout
import com.briritia.garledex.R

internal class ShowLayoutTypesHint(val outer: ScrollToLayoutTypesHint): Runnable{
    override fun run() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer.outer) {
            // The next step is built with this object as its outer link.
            showIntro(findViewById<LinearLayout>(R.id.layout_types), "layout_types", "В фильтре есть возможность настроить поиск только по первой публикации объявлений, либо по снижению цены. Можно выбрать два типа выдачи объявлений одновременно.", ScrollToTagsHint(this@ShowLayoutTypesHint))
        }
    }

}
