/*
 * Turns an optional no-argument action into a View handler that ignores the view; a null action
 * does nothing.
 */
package com.briritia.garledex.mvp.main.filterMarket

import android.view.View

internal class NoInternetConnectionCallback(private val onClick: (() -> Unit)?) : (View) -> Unit {
    override fun invoke(p1: View) {
        onClick?.invoke()
    }
}
