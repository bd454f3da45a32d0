/*
 * Adapts a nullable action to a view click function; null ignores clicks.
 */
package com.briritia.garledex.mvp.main.filters

import android.view.View

class NoInternetClickListener(
    private val onClick: (() -> Unit)?
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        onClick?.invoke()
    }
}
