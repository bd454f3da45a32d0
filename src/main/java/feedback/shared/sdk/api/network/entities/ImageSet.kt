/*
 * Holds one image's variants. Gson reads the JSON keys 1x, 2x and 3x into x1, x2 and x3.
 */
package feedback.shared.sdk.api.network.entities

import com.google.gson.annotations.SerializedName

data class ImageSet (
    @SerializedName("1x")
    val x1: String,
    @SerializedName("2x")
    val x2: String,
    @SerializedName("3x")
    val x3: LoadImage,
    val svg: String
)
