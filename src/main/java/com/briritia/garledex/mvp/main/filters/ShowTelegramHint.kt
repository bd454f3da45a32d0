package com.briritia.garledex.mvp.main.filters

import androidx.appcompat.widget.AppCompatCheckBox
import com.briritia.garledex.R

/**
 * Telegram step of the filters intro chain: the hint it shows is handed an AvitoIntroStep, not
 * another scroll step.
 */
internal class ShowTelegramHint(val outer: ScrollToTelegramHint): Runnable{
    override fun run() {
        // the outer chain leads back to the FiltersActivity
        with(outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer) {
            // The string key passed to showIntro differs per step, so each step needs its own key.
            showIntro(findViewById<AppCompatCheckBox>(R.id.tgChbx), "chbTelegram", "Вы можете настроить оповещение в Телеграм боте по настраиваемым фильтрам. Будут приходить объявления по фильтрам, где активирована кнопка Телеграм. Привязать свой Телеграм можно по инструкции из личного кабинета на сайте, либо в самом боте в Телеграм.", AvitoIntroStep(this@ShowTelegramHint))
        }
    }

}
