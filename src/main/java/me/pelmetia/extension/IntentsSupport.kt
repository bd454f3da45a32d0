/*
 * Starts activity T from any Context through Anko, putting each name–value pair into the intent as
 * an extra.
 */
package me.pelmetia.extension

import android.app.Activity
import android.content.Context

import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T: Activity> Context.startActivity(vararg params: Pair<String, Any?>) = AnkoInternals.internalStartActivity(this, T::class.java, params)
