/*
 * Wraps an SdkInitializer2 in a new InitializedProperty on each call.
 */
package xyz.dramenia.ui

/**
 * Фабрика для создания [InitializedProperty].
 */
internal object PropertyFactory {
    fun create(initializer: SdkInitializer2): InitializedProperty {
        return InitializedProperty(initializer)
    }
}
