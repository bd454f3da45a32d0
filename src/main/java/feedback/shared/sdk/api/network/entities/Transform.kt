/*
 * Network entity pairing a transform's id and version with its target and scenarios.
 */
package feedback.shared.sdk.api.network.entities

data class Transform(
    val id: String,
    val version: Int,
    val to: TransformTo,
    val scenarios: Array<TransformScenario>,
)
