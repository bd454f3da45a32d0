/*
 * Third step of the menu intro chain: it highlights the add-car menu item with the key add_car,
 * then chains to a TariffIntroStep that wraps this step.
 */
package com.briritia.garledex.mvp.main.menu

class AddCarIntroStep(val parent: MarketIntroStep) : () -> Unit {

    override fun invoke() {
        // The activity is two parent links up: MarketIntroStep, then SearchAutoIntroStep.
        parent.parent.activity.showIntro(parent.parent.activity.resideMenu.addCarItem, "add_car",
                "В разделе Ниже рынка вы можете увидеть объявления пользователей Garledex, а так же подать свое объявление", TariffIntroStep(this))
    }

}
