/*
 * Runnable posted by ScrollToClassifiedHint. It shows the classified intro over the twelvth card
 * and hands showIntro the next step, ScrollToTelegramHint.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.R
import com.google.android.material.card.MaterialCardView

internal class ShowClassifiedHint(val outer: ScrollToClassifiedHint): Runnable{
    override fun run() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer) {
            // The string "classified" is passed as the hint's key.
            showIntro(findViewById<MaterialCardView>(R.id.twelvth), "classified", "Сайты, где размещены объявления. Если не выбран ни один, то поиск ведется по всем сразу.", ScrollToTelegramHint(this@ShowClassifiedHint))
        }
    }

}
