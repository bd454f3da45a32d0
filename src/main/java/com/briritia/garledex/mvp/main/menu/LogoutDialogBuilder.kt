/*
 * An Anko alert-builder initializer for the logout confirmation: it fills the title and message
 * from string resources, then wires the yes button to LogoutConfirmedAction and the no button to
 * LogoutCancelledAction.
 */
package com.briritia.garledex.mvp.main.menu

import android.content.DialogInterface

import com.briritia.garledex.R

import org.jetbrains.anko.AlertBuilder

class LogoutDialogBuilder(val activity: MainActivity) : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(builder: AlertBuilder<DialogInterface>): Unit {
        builder.apply {
            title = activity.getString(R.string.logout_confirmation_title)
            message = activity.getString(R.string.logout_confirmation_msg)
            // Inside apply, this is the AlertBuilder, so the qualified this is needed to pass the
            // object that holds the activity.
            positiveButton(activity.getString(R.string.yes), LogoutConfirmedAction(this@LogoutDialogBuilder))
            negativeButton(activity.getString(R.string.no), LogoutCancelledAction)
        }
    }
}
