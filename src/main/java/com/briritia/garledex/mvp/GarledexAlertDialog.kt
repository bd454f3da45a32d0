/*
 * Wraps this Context in a GarledexAlertBuilder and applies init; nothing is displayed until show()
 * is called.
 */
package com.briritia.garledex.mvp

import android.content.Context
import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

fun Context.garledexAlert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> {
        return GarledexAlertBuilder(this).apply { init() }
}
