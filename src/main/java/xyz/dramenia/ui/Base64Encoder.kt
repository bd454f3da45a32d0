/*
 * Encodes bytes as URL-safe Base64 without padding or line breaks.
 */
package xyz.dramenia.ui

import android.util.Base64

internal fun ByteArray.encodeUrlSafe(): String =
    String(Base64.encode(this, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)
