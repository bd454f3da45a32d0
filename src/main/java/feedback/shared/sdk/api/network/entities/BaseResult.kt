package feedback.shared.sdk.api.network.entities

/**
 * Answer of one field; scenarios holds the ids of the SHOW scenarios that currently match it.
 */
abstract class BaseResult {
    abstract var fieldId: String
    abstract var type: FieldType
    abstract val isValuePresent: Boolean
    abstract val values: Array<String>
    /**
     * This starts empty, which means no SHOW scenario matches yet.
     */
    var scenarios: Array<String> = arrayOf()

    abstract fun getResults(): Array<String>

    abstract fun setFieldValue(value: Any?)
}
