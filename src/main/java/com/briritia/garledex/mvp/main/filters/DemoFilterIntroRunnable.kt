/*
 * Shows the first demo hint on the filters screen, pointing at the price deviation card under the
 * key "deviationCardView". It hands showIntro a DemoFilterScrollCallback built from this runnable,
 * which scrolls on to the region field.
 */
package com.briritia.garledex.mvp.main.filters

import com.briritia.garledex.R
import com.google.android.material.card.MaterialCardView

class DemoFilterIntroRunnable(
    val outer: FiltersActivity
) : Runnable {

    override fun run() {
        with(outer) {
            showIntro(
                findViewById<MaterialCardView>(R.id.deviationCardView), "deviationCardView",
                "Здесь вы можете настроить отклонение от среднерыночной цены в регионе объявления. " +
                        "Отрицательные значения показывают автомобили ниже рынка, положительные выше рынка. " +
                        "Задавать можно как в процентах или рублях.",
                DemoFilterScrollCallback(this@DemoFilterIntroRunnable)
            )
        }
    }
}
