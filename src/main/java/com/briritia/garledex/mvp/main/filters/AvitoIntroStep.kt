/*
 * Intro step that scrolls the screen to the Avito checkbox's position and then queues the email
 * step.
 */
package com.briritia.garledex.mvp.main.filters

import android.os.Handler
import androidx.appcompat.widget.AppCompatCheckBox

import com.briritia.garledex.R

internal class AvitoIntroStep(val outer:ShowTelegramHint):() -> Unit {
    override fun invoke() {
		outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.scrollToView(outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.findViewById<AppCompatCheckBox>(R.id.avitoChbx).x, outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.findViewById<AppCompatCheckBox>(R.id.avitoChbx).y)

		// Handler() binds to the calling thread's Looper, and passing this lets the next step
		// reach the activity through outer.
		Handler().postDelayed(EmailIntroRunnable(this), 500L)
	}
}
