/*
 * Fourth intro step: it highlights the tariffs item with the key tarif, reaches the activity three
 * parent links up, and chains to TariffIntroDone.
 */
package com.briritia.garledex.mvp.main.menu

class TariffIntroStep(val parent: AddCarIntroStep) : () -> Unit {

    override fun invoke() {
        parent.parent.parent.activity.showIntro(parent.parent.parent.activity.resideMenu.tariffsItem, "tarif",
                "В разделе Тарифы вы найдете предложения по режимам использования Garledex", TariffIntroDone(this))
    }

}
