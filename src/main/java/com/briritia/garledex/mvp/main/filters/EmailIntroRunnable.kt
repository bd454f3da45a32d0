/*
 * Delayed step that runs after the Avito one: it shows an intro bubble on the email checkbox under
 * the key "emailChb", with FinishIntroStep as the step that follows.
 */
package com.briritia.garledex.mvp.main.filters

import androidx.appcompat.widget.AppCompatCheckBox

import com.briritia.garledex.R

internal class EmailIntroRunnable(val outer:AvitoIntroStep):Runnable {
    override fun run() {
		// The text warns that listings sent by email may land in spam or arrive late.
		outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.showIntro(outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.findViewById<AppCompatCheckBox>(R.id.emailChbx), "emailChb", "Аналогичная история, как с Телеграмом, только на почту. Адрес можно указать в личном кабинете. Объявления часто могут попадать в спам, либо приходить с задержкой, это зависит от вашего почтового клиента. Не рекомендуем данный способ уведомления, лучше Телеграм или Push уведомления.", FinishIntroStep(this))
	}
}
