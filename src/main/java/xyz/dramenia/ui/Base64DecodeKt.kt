/*
 * Decodes a URL-safe Base64 string, without padding or line wraps, into raw bytes.
 */
package xyz.dramenia.ui

import android.util.Base64

internal fun String.decodeBase64(): ByteArray {
    val urlSafeFlags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
    return Base64.decode(this, urlSafeFlags)
}
