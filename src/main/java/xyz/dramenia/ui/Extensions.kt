package xyz.dramenia.ui

import android.content.res.Resources

/**
 * Int.zero() is 0 with no state; the companion receiver only scopes the name.
 */
internal fun Int.Companion.zero(): Int = 0

/** Alpha of a fully transparent colour. */
internal fun Int.Companion.transparentAlpha(): Int = 0

internal val String.Companion.empty: String
    get() = ""

/** dp to pixels with the system density. */
internal val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Makes a when statement an expression, so the compiler checks that it covers every case. */
internal val <T> T.exhaustive: T
    get() = this
