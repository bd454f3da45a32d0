/*
 * The positive-button action for the logout dialog; it reaches the activity through the builder
 * that created it and calls logout.
 */
package com.briritia.garledex.mvp.main.menu

import android.content.DialogInterface

class LogoutConfirmedAction(private val parent: LogoutDialogBuilder) : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
        parent.activity.logout()
    }

}
