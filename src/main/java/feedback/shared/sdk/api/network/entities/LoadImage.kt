/*
 * Pairs an image URL with an optional Bitmap, which may be null.
 */
package feedback.shared.sdk.api.network.entities

import android.graphics.Bitmap

data class LoadImage(val url: String, val bitmap: Bitmap?)
