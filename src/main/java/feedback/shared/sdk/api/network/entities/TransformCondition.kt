/*
 * Condition entity in which Gson fills transformData from the JSON key "condition"; it may be
 * null.
 */
package feedback.shared.sdk.api.network.entities

import com.google.gson.annotations.SerializedName

class TransformCondition(
    val id: String,
    val from: TransformFrom,
    @SerializedName("condition") val transformData: TransformData?,
)
