/*
 * A named scenario with its id and the conditions it groups.
 */
package feedback.shared.sdk.api.network.entities

data class TransformScenario(
    val name: String,
    val id: String,
    val conditions: Array<TransformCondition>,
)
