/*
 * The negative-button action for the logout dialog; it does nothing, so the user stays logged in.
 */
package com.briritia.garledex.mvp.main.menu

import android.content.DialogInterface

object LogoutCancelledAction : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
    }
}
