/*
 * A button sent by the server: its id, kind and optional value.
 */
package feedback.shared.sdk.api.network.entities

data class Button(
    val id: String,
    val type: ButtonType,
    val value: String?,
)
