/*
 * A shared dialog click listener that only dismisses the dialog, whatever button index it
 * receives.
 */
package com.briritia.garledex.mvp.main.menu

import android.content.DialogInterface

object FreeModeAlertClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
