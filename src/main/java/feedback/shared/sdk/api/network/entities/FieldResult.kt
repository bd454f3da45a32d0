/*
 * Holds one form field's answer of any type and flattens it into a string array, with the
 * conversion chosen by the field type.
 */
package feedback.shared.sdk.api.network.entities

internal data class FieldResult<T>(
    override var fieldId: String,
    override var type: FieldType,
    var value: T? = null,
) : BaseResult() {
    constructor(field: Field) : this(field.id, field.type)
    override val isValuePresent: Boolean
        get() = value != null

    override val values: Array<String>
        @Suppress("UNCHECKED_CAST")
        get() {
            // Header, text and image fields fall through to the empty array. A null value does
            // too, because each let returns only when the cast value is non-null.
            when (type) {
                FieldType.HEADER, FieldType.TEXT, FieldType.IMAGE -> {
                    // no value
                }
                FieldType.COMMENT, FieldType.EMAIL, FieldType.RADIO_BUTTONS -> {
                    (value as String?)?.let {
                        // An empty string gives an empty array, so a blank comment yields no
                        // entries.
                        if (it.isNotEmpty()) return arrayOf(it)
                        return emptyArray()
                    }
                }
                FieldType.CHECK_BOXES, FieldType.SCREENSHOT -> {
                    (value as Array<String>?)?.let { return it }
                }
                FieldType.NPS, FieldType.RATING, FieldType.SMILES -> {
                    (value as Int?)?.let {
                        val str = it.toString()
                        if (str.isNotEmpty()) return arrayOf(str)
                        return emptyArray()
                    }
                }
            }

            return emptyArray()
        }

    override fun getResults(): Array<String> = values

    override fun setFieldValue(value: Any?) {
        // The cast to T is unchecked, so the value's type is tested only when values casts it for
        // the field type.
        this.value = value as T?
    }
}
