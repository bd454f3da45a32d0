/*
 * Describes one form field by id and type, with optional content and assets; mode, required and
 * warning stay mutable.
 */
package feedback.shared.sdk.api.network.entities

data class Field(
    val id: String,
    val type: FieldType,
    val value: String?,
    var mode: ModeType?,
    val placeholder: String?,
    var required: Boolean?,
    var warning: String?,
    val smiles: Smiles?,
    val options: List<Option>?,
    val ratingCount: Int?,
    val messages: Messages?,
    val set: ImageSet?,
    val buttons: Screenshot?
)
