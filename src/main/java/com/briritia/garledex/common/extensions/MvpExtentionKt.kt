/*
 * MvpView extensions that open a URL in a browser and copy a string to the clipboard with a toast.
 * Both are annotated with OneExecutionStateStrategy.
 */
package com.briritia.garledex.common.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.briritia.garledex.R
import me.pelmetia.errors.getContext
import me.pelmetia.errors.getString
import me.pelmetia.errors.showMessage
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
fun MvpView.launchBrowser(url: String) {
    // Any exception while building or starting the intent, such as no activity able to handle the
    // URL, is reported through showMessage.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val bundle = Bundle()
        bundle.putBoolean("new_window", true)
        intent.putExtras(bundle)
        // A null context means nothing is started and no message is shown.
        getContext()?.startActivity(intent)
    } catch (e: Exception) {
        showMessage(getString(R.string.error_while_open_car))
    }
}

@StateStrategyType(OneExecutionStateStrategy::class)
fun MvpView.copyToClipboard(string: Any?) {
    try {
        // Non-String values, including null, are ignored silently. Any exception during copying is
        // swallowed as well.
        if(string is String) {
            val clipboard = getContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("", string as CharSequence)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(
                getContext(),
                getString(R.string.copied_to_clipboard),
                Toast.LENGTH_LONG
            ).show()
        }
    }catch (e : Exception) {}
}
