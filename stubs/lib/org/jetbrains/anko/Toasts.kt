// Stand-in for Anko (org.jetbrains.anko, anko-commons): the Maven registry does not serve it.
// Written from the app's callers: only the members they use.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows a short toast with the text. */
fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** Shows a short toast with the string resource. */
fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
