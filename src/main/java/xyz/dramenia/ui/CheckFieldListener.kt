/*
 * Rebuilds the field's result from the selected option ids, storing null when none are selected,
 * then clears the warning and notifies the change listener.
 */
package xyz.dramenia.ui

internal class CheckFieldListener(private val checkField: CheckFieldView) : Refreshable {

    override fun validate() {
        val result = checkField.uxFormCheckGroupWrapper.getSelectedIds()
        if (result.isNotEmpty()) {
            checkField.fieldResult.setFieldValue(result)
        } else {
            checkField.fieldResult.setFieldValue(null)
        }
        checkField.clearWarning()
        checkField.onTransformChangeListener.onFieldChanged(checkField)
    }
}
