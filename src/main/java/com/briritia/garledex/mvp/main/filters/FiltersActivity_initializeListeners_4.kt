/*
 * Copies the Telegram checkbox state into the shared filter model's forTelegram flag on every
 * toggle.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.CompoundButton

internal object TelegramCheckListener : CompoundButton.OnCheckedChangeListener {
  override final fun onCheckedChanged(button: CompoundButton, isChecked: kotlin.Boolean) {
		FiltersActivity.saveFilterModel.forTelegram = isChecked	}

}
