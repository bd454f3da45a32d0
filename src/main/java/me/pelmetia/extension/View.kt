/*
 * Shorthand View helpers: click listeners that forward to a lambda, visibility setters, and
 * top-level wrappers that let Java call the dp conversion and keyboard hiding.
 */
package me.pelmetia.extension

import android.app.Activity
import android.view.View

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.onLongClick(action: () -> Boolean) = setOnLongClickListener { action() }

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Without the rename this and View.visibleOrGone would share the JVM signature (View, boolean) and
 * clash; Java calls it as setVisibleOrGone.
 */
@JvmName("setVisibleOrGone")
fun visibleOrGone(view: View, visible: Boolean) = view.visibleOrGone(visible)

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * dp to pixels, for places without a Context.
 */
fun getDp(dp: Int): Int = dp.dp

/**
 * Renamed so Java sees getDpFloat beside getDp(int); this one returns a float.
 */
@JvmName("getDpFloat")
fun Int.getDp(): Float = toFloat().dp

fun hideSoftKeyboard(activity: Activity) = activity.hideSoftKeyboard()
