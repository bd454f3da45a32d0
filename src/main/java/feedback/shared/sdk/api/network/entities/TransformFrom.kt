/*
 * Source of a condition: a required page and an optional field.
 */
package feedback.shared.sdk.api.network.entities

class TransformFrom(
    val field: String?,
    val page: String,
)
