/*
 * Each showIntro call takes a completion lambda that starts the next step, so the tour always runs
 * favorites, hidden adverts, check auto, settings and then chat. Before the settings and chat
 * steps, the menu scrolls to the item, and its highlight is posted 500 ms later. The last step
 * scrolls back to the top, clears the highlight shape, enables the intro image and scrolling again
 * and shows the free mode alert.
 */
package com.briritia.garledex.mvp.main.menu

import android.os.Handler

// Walks the user through the menu items one after another, then re-enables the menu.
internal class ShowDemoFavoritesIntro(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.showIntro(activity.resideMenu.favoriteItem,
                "favorites",
                "В разделе Избранное вы можете сохранить интересные объявления для принятия решения и отслеживания статуса") {

            activity.showIntro(activity.resideMenu.hiddenAdvertItem,
                    "hidden_advert",
                    "Тут объявления, которые вы больше не хотите видеть") {

                activity.showIntro(activity.resideMenu.checkAutoItem,
                        "check_auto",
                        "Здесь можно узнать всю информацию по авто с помощью сервисов АВТОКОД, Adaperio и нашей базы") {

                    // The settings item is scrolled into view before it is highlighted.
                    activity.resideMenu.scrollToMenuPosition(activity.resideMenu.settingsItem.x.toInt(),
                            activity.resideMenu.settingsItem.y.toInt())

                    // The 500 ms delay lets the scroll move the item before its intro is placed.
                    Handler().postDelayed({
                        activity.showIntro(activity.resideMenu.settingsItem,
                                "layout_settings",
                                "Здесь ваши пользовательские настройки, информация о тарифе и балансе") {

                            activity.resideMenu.scrollToMenuPosition(activity.resideMenu.chatItem.x.toInt(),
                                    activity.resideMenu.chatItem.y.toInt())

                            Handler().postDelayed({
                                activity.showIntro(activity.resideMenu.chatItem,
                                        "chat",
                                        "Если у вас возникли проблемы, вопросы, пожелания - обращайтесь к нам. Мы обязательно ответим") {

                                    // Resetting the scroll to 0,0 leaves the menu at its top once
                                    // the tour ends.
                                    activity.resideMenu.scrollToMenuPosition(0, 0)
                                    activity.materialIntroView.destroyTargetShape()
                                    activity.resideMenu.showIntroImage.isEnabled = true
                                    activity.resideMenu.isScrollingEnabled(true)
                                    activity.showFreeModeAlert()
                                }
                            }, 500)
                        }
                    }, 500)
                }
            }
        }
    }
}
