/*
 * The entry point of the menu intro chain: it keeps the activity, highlights the search item with
 * the key layout_search_auto, and chains to MarketIntroStep, whose later steps reach the activity
 * through these parent links.
 */
package com.briritia.garledex.mvp.main.menu

class SearchAutoIntroStep(val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.showIntro(activity.resideMenu.searchAutoItem, "layout_search_auto",
                "Здесь вы можете найти все объявления с avito, auto.ru, drom, youla и др. в реальном времени. Можете настроить уведомления по подпискам в telegram, email или push в мобильном устройстве", MarketIntroStep(this))
    }

}
