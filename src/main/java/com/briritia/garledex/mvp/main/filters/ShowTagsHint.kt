/*
 * Posted by ScrollToTagsHint, it shows the etTags intro and passes ScrollToClassifiedHint, built
 * on this step, as the next link.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.EditText
import com.briritia.garledex.R

internal class ShowTagsHint(val outer: ScrollToTagsHint): Runnable{
    override fun run() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer.outer.outer.outer) {
            // "etTags" is the key handed to showIntro with the text.
            showIntro(findViewById<EditText>(R.id.etTags), "etTags", "На классифайдах есть различные плашки (хорошая цена, продаёт собственник и т.д). Мы фиксируем некоторые из этих тегов и даём пользователям возможность осуществлять по ним поиск.", ScrollToClassifiedHint(this@ShowTagsHint))
        }
    }

}
