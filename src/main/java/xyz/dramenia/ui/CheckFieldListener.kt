package xyz.dramenia.ui

internal class CheckFieldListener(private val checkField: CheckFieldView) : TransformListener {

    override fun validate() {
        val result = checkField.uxFormCheckGroupWrapper.selectedValues()
        // An empty selection is stored as null rather than an empty list.
        if (result.isNotEmpty()) {
            checkField.fieldResult.fieldValue = result
        } else {
            checkField.fieldResult.fieldValue = null
        }
        checkField.clearWarning()
        // Listeners are notified on every validation, after the warning is cleared.
        checkField.onTransformChangeListener.onTransformChanged(checkField)
    }
}
