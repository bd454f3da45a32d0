/*
 * Pairs a transform rule with the string values it is applied to.
 */
package feedback.shared.sdk.api.network.entities

class TransformData(
    val rule: TransformRule,
    val value: Array<String>,
)
