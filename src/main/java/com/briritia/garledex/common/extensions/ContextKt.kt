/*
 * Opens a tel: URI with ACTION_VIEW from any Context and adds a boolean new_window extra.
 */
package com.briritia.garledex.common.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

fun Context.launchPhone(phoneNumber : String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phoneNumber"))
    val bundle = Bundle()
    bundle.putBoolean("new_window", true)
    intent.putExtras(bundle)
    startActivity(intent)
}
