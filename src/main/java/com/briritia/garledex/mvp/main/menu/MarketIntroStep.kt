/*
 * Second step of the menu intro chain: it highlights the market item with the key item_market,
 * then chains to AddCarIntroStep, which reads the activity back through parent.
 */
package com.briritia.garledex.mvp.main.menu

class MarketIntroStep(val parent: SearchAutoIntroStep) : () -> Unit {

    override fun invoke() {
        parent.activity.showIntro(parent.activity.resideMenu.marketItem, "item_market",
                "В разделе Рынок вы найдете информацию о средних ценах и сроках продажи выбранных моделей", AddCarIntroStep(this))
    }

}
