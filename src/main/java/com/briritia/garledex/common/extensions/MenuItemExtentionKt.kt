/*
 * Enables or disables a menu item and tints its icon grey while it is disabled. The mutated
 * drawable keeps other users of the same icon unchanged.
 */
package com.briritia.garledex.common.extensions

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MenuItem

fun MenuItem.setEnabledExtended(enabled: Boolean) {
    this.isEnabled = enabled
    if (enabled) {
        this.icon?.let {
            it.mutate().colorFilter = null
            setIcon(it)
        }
    } else {
        this.icon?.let {
            it.mutate().setColorFilter(Color.argb(255, 150, 150, 150), PorterDuff.Mode.SRC_IN)
            setIcon(it)
        }
    }

}
