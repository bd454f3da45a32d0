// Stand-in for Anko (org.jetbrains.anko, anko-commons): the Maven registry does not serve it.
// Written from the app's callers: only the members they use.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context

import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T; each pair becomes an intent extra. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
