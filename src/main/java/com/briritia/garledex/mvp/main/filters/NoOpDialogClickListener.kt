/*
 * Dialog button listener that deliberately does nothing when clicked.
 */
package com.briritia.garledex.mvp.main.filters

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
