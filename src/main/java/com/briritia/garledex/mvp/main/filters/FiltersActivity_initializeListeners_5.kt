/*
 * Copies the email checkbox state into the shared filter model's forEmail flag on every toggle.
 */
package com.briritia.garledex.mvp.main.filters

import android.widget.CompoundButton

internal object EmailCheckListener : CompoundButton.OnCheckedChangeListener {
  override final fun onCheckedChanged(button: CompoundButton, isChecked: kotlin.Boolean) {
		FiltersActivity.saveFilterModel.forEmail = isChecked	}

}
